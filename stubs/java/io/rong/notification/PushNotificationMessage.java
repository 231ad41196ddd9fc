// Stand-in for RongCloud's io.rong.notification.PushNotificationMessage, written from this app's
// calls (AppConfig). The constructor is this stand-in's own: a test builds the push it delivers
// with RongIMClient.receivePush.
package io.rong.notification;

public class PushNotificationMessage {
    /**
     * Only these four fields are kept, while the library's class also carries the conversation
     * type, the object name and more.
     */
    private final String targetId;
    private final String targetUserName;
    private final String pushTitle;
    private final String pushContent;

    public PushNotificationMessage(String targetId, String targetUserName, String pushTitle, String pushContent) {
        this.targetId = targetId;
        this.targetUserName = targetUserName;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
    }

    /**
     * The sender's user id: a push is a private message from that user.
     */
    public String getTargetId() {
        return targetId;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }
}
