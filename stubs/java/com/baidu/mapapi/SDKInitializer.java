// Stand-in for the Baidu map SDK's SDKInitializer, written from this app's calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context, which the reverse geocoder needs for android.location.Geocoder.
 */
public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The application context given to initialize, or null before it.
     */
    public static Context getContext() {
        return appContext;
    }
}
