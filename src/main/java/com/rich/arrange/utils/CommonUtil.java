/*
 * Small helpers for strings and units. dip2px delegates to AndroidUtils so that both classes round
 * the same way, and interceptionField masks the middle of a string such as a phone number.
 */
package com.rich.arrange.utils;

import android.content.Context;
import android.text.TextUtils;

public class CommonUtil {

    /**
     * dp 转 px, 四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        return AndroidUtils.dip2px(context, dpValue);
    }

    /**
     * 隐藏字段中间部分, 只保留首尾各 keep 个字符, 中间用 * 代替.
     * 例如 ("13812345678", 2) 返回 "13*******78"; 长度不超过 2 * keep 时原样返回
     */
    public static String interceptionField(String field, int keep) {
        // With keep 0, every character is masked; for example, "abcdef" becomes "******".
        if (TextUtils.isEmpty(field) || field.length() <= keep * 2) {
            return field;
        }
        StringBuilder sb = new StringBuilder(field.length());
        sb.append(field.substring(0, keep));
        // The number of stars is length minus twice keep; for the documented example, that is 11 -
        // 4 = 7.
        for (int i = keep; i < field.length() - keep; i++) {
            sb.append('*');
        }
        sb.append(field.substring(field.length() - keep));
        return sb.toString();
    }
}
