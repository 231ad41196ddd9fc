/*
 * Adds a pageId attribute to events and rebuilds the default attributes on each keyed onEvent
 * before sending.
 */
package com.rich.arrange.analytics;

import android.content.Context;

import java.util.HashMap;

public class RichAnalyticsWithEventPageId extends RichAnalyticsWithArgs {
    public RichAnalyticsWithEventPageId(Context context, String platformNum, String imei, Long brokerId) {
        super(context, platformNum, imei, brokerId);
    }

    public void onEventInPage(String eventId, String pageId) {
        onEventInPage(eventId, pageId, null);
    }

    public void onEventInPage(String eventId, String pageId, HashMap<String, String> args) {
        HashMap<String, String> params = buildDefaultArgs();
        // Caller arguments are added after pageId, so an args entry named pageId replaces it.
        params.put("pageId", pageId);
        if (args != null) {
            params.putAll(args);
        }
        onEvent(eventId, params);
    }

    @Override
    public void onEvent(String eventId, HashMap<String, String> args) {
        HashMap<String, String> params = buildDefaultArgs();
        // Caller entries overwrite the fresh defaults, so for onEventInPage the time built a
        // moment earlier in that call is the one sent.
        params.putAll(args);
        super.onEvent(eventId, params);
    }
}
