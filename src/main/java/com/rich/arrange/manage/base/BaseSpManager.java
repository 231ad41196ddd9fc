/*
 * Gives each subclass one private SharedPreferences file, named by getSpFileName. getSp looks the
 * file up on every call and getEdit starts a separate editor each time, so changes made through
 * two getEdit calls are not batched together.
 */
package com.rich.arrange.manage.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 管理基类, 子类通过 getSpFileName 指定文件名
 */
public abstract class BaseSpManager extends BaseManager {

    public BaseSpManager(Context context) {
        super(context);
    }

    /**
     * SharedPreferences 文件名
     */
    protected abstract String getSpFileName();

    public SharedPreferences getSp() {
        return context.getSharedPreferences(getSpFileName(), Context.MODE_PRIVATE);
    }

    /**
     * 每次返回新的 Editor, 修改后需 commit
     */
    public SharedPreferences.Editor getEdit() {
        return getSp().edit();
    }
}
