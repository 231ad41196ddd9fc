// Stand-in for RongCloud IMKit's io.rong.imkit.RongIMClientWrapper, written from this app's calls
// (MainActivity calls it in static form). changeStatus is this stand-in's test entry: it delivers
// a connection status, e.g. KICKED_OFFLINE_BY_OTHER_CLIENT, to the registered listener.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {

    private RongIMClientWrapper() {
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.getInstance().setConnectionStatusListener(listener);
    }

    public static void changeStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        RongIMClient.getInstance().changeStatus(status);
    }
}
