/*
 * Tracks views by resource id and switches their visibility so that pages can be shown one at a
 * time. Subclasses supply the lookup through findViewById. Call init once that lookup can resolve
 * ids; it fills the map in the order the ids were given.
 */
package com.rich.arrange.utils;

import android.view.View;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * @description: 页面辅助类
 */

public abstract class PageHelper {

    /**
     * 显示页面容器
     */
    protected LinkedHashMap<Integer, View> pagesContainer = new LinkedHashMap<>();
    private int[] resId;

    /**
     * 页面辅助类
     *
     * @param resId resId
     */
    public PageHelper(int... resId) {
        this.resId = resId;

    }

    /**
     * 隐藏View
     *
     * @param idView id
     */
    public void hidePage(int idView) {
        setViewVisibility(idView, View.GONE);
    }

    /**
     * 初始化
     */
    protected void init() {
        // A null id array leaves the map empty, so every later visibility call does nothing.
        if (resId != null) {
            for (int i = 0; i < resId.length; i++) {
                int id = resId[i];
                pagesContainer.put(id, findViewById(id));
            }
        }
    }

    /**
     * 查找View
     *
     * @param resId resId
     * @return 页面中的View
     */
    abstract protected View findViewById(int resId);

        /**
         * 设置view的可见状态
         *
         * @param srcId srcId
         * @param state state
         */
    protected void setViewVisibility(int srcId, int state) {
        View target = pagesContainer.get(srcId);
        // A failed lookup stores null in the map, and that entry is skipped here instead of
        // throwing.
        if (target != null) {
            target.setVisibility(state);
        }
    }

    /**
     * 只显示本页
     *
     * @param idView id
     */
    public void showOnlyPage(int idView) {
        Set<Integer> keys = pagesContainer.keySet();
        Iterator<Integer> i = keys.iterator();
        while (i.hasNext()) {
            int id = i.next();
            // Every other page is set GONE. If idView is not in the map, every page is hidden.
            if (id == idView) {
                showPage(id);
            } else {
                hidePage(id);
            }
        }
    }

    /**
     * 显示View
     *
     * @param idView id
     */
    public void showPage(int idView) {
        setViewVisibility(idView, View.VISIBLE);
    }
}
