/*
 * Builds its own view tree in the constructor, and callers drop a header, a zoom view and content
 * into it. The touch handlers watch for a downward drag past the touch slop while the inner scroll
 * view is at its top. From then on the header container's layout height follows the finger at half
 * speed, and on release or cancel a short decelerating animation brings it back to the resting
 * height. headerHeight, downY and isZooming are shared by the intercept and touch handlers, and
 * startZoom must run before any height change so that the resting height is known.
 */
package com.rich.arrange.widget.richpulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Scrolling page with a header on top of a zoom view (usually a picture). Pulling down while the
 * page is scrolled to the top makes the header area taller, so the zoom view grows; on release it
 * springs back.
 *
 * Layout: this view → NestedScrollView (getPullRootView) → vertical LinearLayout holding the header
 * container (zoom view behind header view) and then the scroll content view.
 */
public class RichPullToZoomScrollViewEx extends LinearLayout {

    /** Finger travel is halved so the pull feels heavy. */
    private static final float FRICTION = 2f;
    /**
     * Spring-back length in milliseconds.
     */
    private static final int SPRING_BACK_DURATION = 200;

    private NestedScrollView rootView;
    private LinearLayout scrollContainer;
    private FrameLayout headerContainer;
    private View headerView;
    private View zoomView;
    private View contentView;

    /** Height of the header area when not pulled; -1 until known. */
    private int headerHeight = -1;
    /**
     * Scaled distance a finger may move before a drag counts as a pull; read once at construction.
     */
    private final int touchSlop;
    private float downY;
    private boolean isZooming;
    /**
     * The last spring-back, kept so that a new pull or detaching from the window can cancel it.
     */
    private ValueAnimator springBack;

    public RichPullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public RichPullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        rootView = new NestedScrollView(context);
        // Stretches the content to the viewport height when it is shorter than the screen.
        rootView.setFillViewport(true);
        addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scrollContainer = new LinearLayout(context);
        scrollContainer.setOrientation(VERTICAL);
        rootView.addView(scrollContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        headerContainer = new FrameLayout(context);
        // The header container is added first, so everything added later to scrollContainer sits
        // below it.
        scrollContainer.addView(headerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The NestedScrollView that holds header, zoom and content views.
     */
    public View getPullRootView() {
        return rootView;
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            headerContainer.removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            headerContainer.addView(view);
        }
    }

    /**
     * The zoom view fills the header area, behind the header view.
     */
    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        if (view != null) {
            // Index 0 draws the zoom view under the header view, whichever of the two setters runs
            // first.
            headerContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setScrollContentView(View view) {
        if (contentView != null) {
            scrollContainer.removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            // Appended after the header container, so the content always follows the header.
            scrollContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Size of the header area when not pulled.
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        headerContainer.setLayoutParams(params);
        // Only a positive pixel height is used as the resting height; WRAP_CONTENT and
        // MATCH_PARENT are negative, so startZoom then measures the container instead.
        headerHeight = params.height;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Every new gesture starts out not zooming.
                isZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes over a downward drag only when the page cannot scroll further up.
                if (ev.getY() - downY > touchSlop && !rootView.canScrollVertically(-1)) {
                    startZoom(ev.getY());
                    // Returning true takes the rest of the gesture from the scroll view, so later
                    // moves arrive in onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    private void startZoom(float y) {
        // A new pull stops a running spring-back, so the two never set the height at the same
        // time.
        if (springBack != null) {
            springBack.cancel();
        }
        if (headerHeight <= 0) {
            headerHeight = headerContainer.getHeight();
        }
        // Resetting downY makes the pull start from zero here, so the header does not jump by the
        // slop distance.
        downY = y;
        isZooming = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down keeps the gesture coming here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The same start check as in onInterceptTouchEvent, for gestures that reach this
                // view without being intercepted.
                if (!isZooming) {
                    if (ev.getY() - downY > touchSlop && !rootView.canScrollVertically(-1)) {
                        startZoom(ev.getY());
                    }
                    return true;
                }
                // Example: with a resting height of 300 px and the finger 80 px below where the
                // zoom began, pulled is 40 and the height becomes 340; dragging above the start
                // clamps to 0, so the header never shrinks below rest.
                int pulled = (int) Math.max(0, (ev.getY() - downY) / FRICTION);
                setHeaderHeight(headerHeight + pulled);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isZooming) {
                    isZooming = false;
                    springBack();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        // Only the height changes, and the other params are kept; setLayoutParams asks for a new
        // layout.
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    private void springBack() {
        int from = headerContainer.getLayoutParams().height;
        // Covers a release before any move, when the height is still the resting one or a negative
        // constant: it is set straight to rest with no animation.
        if (from <= headerHeight) {
            setHeaderHeight(headerHeight);
            return;
        }
        // Animates from the pulled height down to rest, and each frame writes its value back
        // through setHeaderHeight.
        springBack = ValueAnimator.ofInt(from, headerHeight);
        springBack.setDuration(SPRING_BACK_DURATION);
        springBack.setInterpolator(new DecelerateInterpolator());
        springBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        springBack.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator from resizing a view that is no longer in a window.
        if (springBack != null) {
            springBack.cancel();
        }
        super.onDetachedFromWindow();
    }
}
