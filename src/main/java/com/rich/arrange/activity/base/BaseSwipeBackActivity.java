/*
 * Lets every subclass screen be closed with a rightward swipe by inspecting each touch event in
 * dispatchTouchEvent before the views receive it. A touch that starts within the left-edge strip
 * starts tracking. A second finger or a cancel stops tracking. On release, the screen finishes if
 * the horizontal travel passes the distance threshold and also beats the vertical travel. The
 * state lives in three fields that are reset on every down.
 */
package com.rich.arrange.activity.base;

import android.view.MotionEvent;

import com.rich.arrange.utils.AndroidUtils;

/**
 * 可右滑关闭的界面: 从屏幕左边缘开始向右滑动超过屏幕宽度的 1/3 后松手, 关闭当前界面
 */
public abstract class BaseSwipeBackActivity extends BaseToolbarActivity {

    // 左边缘触发区域宽度 dp
    private static final int EDGE_WIDTH_DP = 20;

    /**
     * True only from an edge down until its up, a second pointer or a cancel. Move events never
     * change it.
     */
    private boolean isSwipeTracking;
    private float downX;
    private float downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean swipeBack = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The strip width is converted to pixels per device. For example, at density 3 the
                // 20 dp strip is 60 px.
                isSwipeTracking = downX <= AndroidUtils.dip2px(this, EDGE_WIDTH_DP);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                isSwipeTracking = false;
                break;
            case MotionEvent.ACTION_UP:
                if (isSwipeTracking) {
                    isSwipeTracking = false;
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    int width = getResources().getDisplayMetrics().widthPixels;
                    // Example on a screen 1080 px wide, where the threshold is 360: dx 400 with dy
                    // 100 closes the screen, and dx 400 with dy 450 does not. A leftward swipe has
                    // a negative dx and never closes.
                    swipeBack = dx > width / 3f && dx > Math.abs(dy);
                }
                break;
            default:
                break;
        }
        // 事件照常分发给界面, 手势完成后再关闭
        boolean handled = super.dispatchTouchEvent(ev);
        if (swipeBack) {
            finish();
        }
        return handled;
    }
}
