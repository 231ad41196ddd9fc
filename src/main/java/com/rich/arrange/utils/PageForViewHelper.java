package com.rich.arrange.utils;

import android.view.View;

/**
 * @description: 页面辅助类
 */

public class PageForViewHelper extends PageHelper {

    /**
     * 根容器
     */
    private View parentView;

    /**
     * 页面辅助类
     *
     * @param resId resId
     */
    private PageForViewHelper(int... resId) {
        super(resId);
    }


    /**
     * 状态辅助类
     *
     * @param resId    resId
     * @param parentView 父容器
     * @return 页面辅助类实例
     */
    public static PageForViewHelper getInstance(View parentView, int... resId) {
        // The constructor is private, so this is the only way to get a helper with its views
        // already collected.
        PageForViewHelper pageForViewHelper = new PageForViewHelper(resId);
        // The parent must be set before init(), because init() calls findViewById, which reads
        // parentView.
        pageForViewHelper.setParentView(parentView);
        pageForViewHelper.init();
        return pageForViewHelper;
    }

    @Override
    protected View findViewById(int resId) {
        return parentView.findViewById(resId);
    }

    /**
     * 获得父容器
     *
     * @return 根容器
     */
    public View getParentView() {
        return parentView;
    }

    /**
     * 设置父容器
     * @param target 父容器
     */
    public void setParentView(View target) {
        this.parentView = target;
    }
}
