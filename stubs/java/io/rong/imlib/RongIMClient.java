// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient, written from this app's calls. There
// is no RongCloud server: conversations, messages and discussions are kept on this device
// (MessageStore), per connected user.
//
// Token: the app's server hands out the token (RONGCLOUD_GET_TOKEN). The backend stand-in issues
// "rong:<userId>". connect accepts any non-empty token; the connected user id is the part after
// the last ':' (the whole token when it has none). An empty token, or one ending in ':', is
// incorrect.
//
// Test entries (no such call in the real app): receivePush(PushNotificationMessage) delivers an
// incoming push, and RongIMClientWrapper.changeStatus(ConnectionStatus) a connection status.
// Every callback is delivered on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RongIMClient {

    public interface ConnectCallback {
        void onTokenIncorrect();

        void onSuccess(String userId);

        /**
         * This stub's connect never calls this and fails only through onTokenIncorrect, whereas
         * the library reports connection failures here with an error code.
         */
        void onError(ErrorCode errorCode);
    }

    public interface CreateDiscussionCallback {
        void onSuccess(String discussionId);

        void onError(ErrorCode errorCode);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public interface ConnectionStatusListener {
        /**
         * This stub has only these three statuses; the library's ConnectionStatus also has others,
         * such as CONNECTING and NETWORK_UNAVAILABLE.
         */
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    /**
     * This stub has a single error code, while the library's ErrorCode has many.
     */
    public enum ErrorCode {
        NOT_CONNECTED
    }

    private static RongIMClient sInstance;

    private final MessageStore mStore;
    private final List<Runnable> mChangedListeners = new ArrayList<Runnable>();
    private String mCurrentUserId;
    private OnReceivePushMessageListener mPushListener;
    private ConnectionStatusListener mStatusListener;

    private RongIMClient(Context context) {
        mStore = new MessageStore(context);
    }

    /**
     * Called by RongIM.init. A new client starts disconnected and without listeners.
     */
    public static void init(Context context) {
        sInstance = new RongIMClient(context.getApplicationContext());
    }

    /**
     * Null until init.
     */
    public static RongIMClient getInstance() {
        return sInstance;
    }

    public void connect(String token, final ConnectCallback callback) {
        final String userId = token == null ? "" : token.substring(token.lastIndexOf(':') + 1);
        if (TextUtils.isEmpty(userId)) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onTokenIncorrect();
                }
            });
            return;
        }
        mCurrentUserId = userId;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(userId);
            }
        });
        changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        notifyChanged();
    }

    /**
     * Disconnects. The conversations stay on the device.
     */
    public void logout() {
        mCurrentUserId = null;
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        notifyChanged();
    }

    /**
     * Null when not connected.
     */
    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    public void createDiscussion(final String name, List<String> userIds, final CreateDiscussionCallback callback) {
        if (mCurrentUserId == null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            });
            return;
        }
        final String discussionId = UUID.randomUUID().toString();
        mStore.insertDiscussion(discussionId, name, TextUtils.join(",", userIds));
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(discussionId);
            }
        });
    }

    /**
     * The name given to createDiscussion, or null for an unknown id.
     */
    public String getDiscussionName(String discussionId) {
        return mStore.discussionName(discussionId);
    }

    /**
     * The last message of each conversation of the connected user, newest first; empty when not
     * connected.
     */
    public List<Message> getConversationList() {
        if (mCurrentUserId == null) {
            return new ArrayList<Message>();
        }
        return mStore.latestMessages(mCurrentUserId);
    }

    /**
     * The messages of one conversation, oldest first; empty when not connected.
     */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        if (mCurrentUserId == null) {
            return new ArrayList<Message>();
        }
        return mStore.messages(mCurrentUserId, type, targetId);
    }

    /**
     * Stores text from the connected user; returns null when not connected.
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, String text) {
        if (mCurrentUserId == null) {
            return null;
        }
        Message message = mStore.insertMessage(mCurrentUserId, type, targetId, mCurrentUserId, text);
        notifyChanged();
        return message;
    }

    /**
     * The listener runs on the main thread whenever messages or the connected user change.
     */
    public void addOnChangedListener(Runnable listener) {
        if (!mChangedListeners.contains(listener)) {
            mChangedListeners.add(listener);
        }
    }

    public void removeOnChangedListener(Runnable listener) {
        mChangedListeners.remove(listener);
    }

    public void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        mPushListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        mStatusListener = listener;
    }

    /**
     * Tells the registered connection-status listener, if any, of a status.
     */
    public void changeStatus(final ConnectionStatusListener.ConnectionStatus status) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mStatusListener != null) {
                    mStatusListener.onChanged(status);
                }
            }
        });
    }

    /**
     * Test entry: an incoming push. A push with a sender (target id) is stored as a private message
     * from that sender in the connected user's conversation with them; then the registered push
     * listener, if any, is called.
     */
    public static void receivePush(final PushNotificationMessage push) {
        final RongIMClient client = sInstance;
        if (client.mCurrentUserId != null && !TextUtils.isEmpty(push.getTargetId())) {
            client.mStore.insertMessage(client.mCurrentUserId, Conversation.ConversationType.PRIVATE,
                    push.getTargetId(), push.getTargetId(), push.getPushContent());
            client.notifyChanged();
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (client.mPushListener != null) {
                    // The listener's boolean result is ignored here; in the library, returning
                    // true tells the SDK that the app shows the notification itself.
                    client.mPushListener.onReceivePushMessage(push);
                }
            }
        });
    }

    private void notifyChanged() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Runnable listener : new ArrayList<Runnable>(mChangedListeners)) {
                    listener.run();
                }
            }
        });
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    private static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
