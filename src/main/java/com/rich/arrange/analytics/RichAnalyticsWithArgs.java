/*
 * Adds platform number, device id, broker id and current time as default attributes to analytics
 * events by overriding buildDefaultArgs.
 */
package com.rich.arrange.analytics;

import android.content.Context;

import com.rich.arrange.utils.Constants;

import java.util.Date;
import java.util.HashMap;

public class RichAnalyticsWithArgs extends RichAnalyticsWithCore {
    public static final String ARG_BROKER_ID = "brokerId";
    public static final String ARG_PLATFORM_NUM = "platformNum";
    public static final String ARG_DEVICE_ID = "deviceId";
    public static final String ARG_TIME = "time";

    /**
     * 设备id
     */
    protected String deviceId;

    /**
     * 平台编号
     */
    protected String platformNum;

    /**
     * 当前登入用户id
     */
    protected Long brokerId;

    /**
     * Leaves all three fields null; buildDefaultArgs then stores null values and the string "null"
     * for brokerId, since String.valueOf on a null Long returns "null".
     */
    public RichAnalyticsWithArgs(Context context) {
        super(context);
    }

    public RichAnalyticsWithArgs(Context context, String platformNum, String deviceId, Long brokerId) {
        super(context);
        this.platformNum = platformNum;
        this.deviceId = deviceId;
        this.brokerId = brokerId;
    }

    @Override
    protected HashMap<String, String> buildDefaultArgs() {
        HashMap<String, String> args = new HashMap<>();
        args.put(ARG_PLATFORM_NUM, platformNum);
        args.put(ARG_DEVICE_ID, deviceId);
        args.put(ARG_BROKER_ID, String.valueOf(brokerId));
        // The time is taken when the map is built and formatted with Constants.dateFormatLong.
        args.put(ARG_TIME, Constants.dateFormatLong.format(new Date()));
        return args;
    }

    @Override
    public void onEvent(String eventId) {
        // Unlike the base class, a single-argument event here carries the default attributes.
        onEvent(eventId, buildDefaultArgs());
    }
}
