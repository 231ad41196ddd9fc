// Stand-in for RongCloud IMKit's io.rong.imkit.RongIM, written from this app's calls. It hands on
// to the local RongIMClient stand-in (see there for the token form) and keeps the user-info cache
// (names shown in the conversation screens) and the input extension providers.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RongIM {
    private static RongIM sInstance;

    // Filled from background threads (UserServerManager) and read on the main thread.
    private final Map<String, UserInfo> mUserInfoCache = Collections.synchronizedMap(new HashMap<String, UserInfo>());
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> mExtendProviders =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();

    private RongIM() {
    }

    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init(context);
        sInstance = new RongIM();
    }

    /**
     * Null until init.
     */
    public static RongIM getInstance() {
        return sInstance;
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        RongIMClient.getInstance().setOnReceivePushMessageListener(listener);
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.getInstance().connect(token, callback);
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        mUserInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /**
     * The user info last given to refreshUserInfoCache for this id, or null.
     */
    public UserInfo getUserInfoFromCache(String userId) {
        return mUserInfoCache.get(userId);
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        sInstance.mExtendProviders.put(type, providers);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }
}
