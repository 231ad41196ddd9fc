/*
 * Concrete analytics entry point; passes its arguments up unchanged, with imei used as the device
 * id.
 */
package com.rich.arrange.analytics;

import android.content.Context;

public class RichAnalytics extends RichAnalyticsWithEventPageId {

    public RichAnalytics(Context context, String platformNum, String imei, Long brokerId) {
        super(context, platformNum, imei, brokerId);
    }

}
