// Stand-in for RongCloud IMLib's message model, written for this stand-in's own screens: one text
// message of a conversation as kept on this device.
package io.rong.imlib.model;

public class Message {
    public final Conversation.ConversationType conversationType;
    public final String targetId;
    public final String senderUserId;
    /**
     * The library's Message holds its content as a MessageContent object behind getContent(),
     * while this one holds plain text.
     */
    public final String content;
    public final long sentTime;

    public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId,
                   String content, long sentTime) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }
}
