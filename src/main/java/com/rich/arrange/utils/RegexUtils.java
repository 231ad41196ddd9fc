/*
 * Checks whether a string is a mainland mobile number with the precompiled pattern.
 */
package com.rich.arrange.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * 大陆手机号: 1 开头, 第二位 3-9, 共 11 位数字
     */
    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isCellPhone(String phone) {
        // Null gives false instead of throwing. matches() needs the whole string to fit, so
        // surrounding spaces or a country prefix fail.
        return phone != null && CELL_PHONE.matcher(phone).matches();
    }
}
