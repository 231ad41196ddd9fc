/*
 * Holds app-wide constants: server status codes, the default server host and port, a broadcast
 * filter name, a refresh code and a shared date formatter.
 */
package com.rich.arrange.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 项目中用到的常量
 */
public class Constants {

    public static final boolean DEBUG_MODE = false;
    /**
     * 获取到的服务端返回关键码
     */
    public static final String REQUEST_OK = "10000"; // 请求成功的状态码
    public static final String SESSION_OUT_DATA = "99999";

    /**
     * Not final, so the target host and port can be reassigned at runtime.
     */
    public static String URL_DEFAULT = "203.0.113.10";
    public static int PORT_DEFAULT = 4001;

    // 广播过滤器
    public static final String FILTER_EXIT = "exitApp";
    public static final int CODE_REFRESH = 6688;
    public static final int NOW = 0;

    // 时间
    public static final SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINESE);
}
