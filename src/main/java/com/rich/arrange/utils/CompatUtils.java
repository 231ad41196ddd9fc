/*
 * Small helpers that forward colour and drawable lookups to ContextCompat, so callers get the same
 * result on every Android version the support library covers.
 */
package com.rich.arrange.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

/**
 * 兼容各版本的资源获取
 */
public class CompatUtils {

    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
