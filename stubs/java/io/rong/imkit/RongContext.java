// Stand-in for RongCloud IMKit's io.rong.imkit.RongContext, written from this app's calls: the
// application context given to RongIM.init.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext sInstance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        sInstance = new RongContext(context.getApplicationContext());
    }

    /**
     * Null until RongIM.init.
     */
    public static RongContext getInstance() {
        return sInstance;
    }
}
