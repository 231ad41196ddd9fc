// Stand-in for the Umeng online config SDK's OnlineConfigAgent, written from this app's calls.
// There is no config server here: a parameter has a value only when setConfigParam gave it one.
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private static final Map<String, String> params = new HashMap<>();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    /**
     * Sets a parameter as the config server would; a null value removes it.
     */
    public static synchronized void setConfigParam(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    /**
     * There is no server to fetch from; the parameters are the ones set here.
     */
    public void updateOnlineConfig(Context context) {
    }

    /**
     * The value set for key, or "" when none was set.
     */
    public String getConfigParams(Context context, String key) {
        synchronized (OnlineConfigAgent.class) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }
}
