/*
 * Holds the Context that every manager works with and hands out it and its ContentResolver.
 * Subclasses reach it through the protected field.
 */
package com.rich.arrange.manage.base;

import android.content.ContentResolver;
import android.content.Context;

/**
 * 所有 manager 的基类, context 为 application context
 */
public class BaseManager {

    protected Context context;

    public BaseManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public ContentResolver getContentResolver() {
        return context.getContentResolver();
    }
}
