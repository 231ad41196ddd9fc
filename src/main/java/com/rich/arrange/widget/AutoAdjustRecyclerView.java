/*
 * Horizontal RecyclerView strip that, when checkAutoAdjust is called for a tapped position, works
 * out the pixel offset that puts a seven-item window at the left edge. Without a Scroller it hands
 * the offset to smoothScrollBy. With one, it runs its own animation: the Scroller is advanced once
 * per frame through scrollStep, which applies each frame's change with scrollBy. The speed comes
 * from pxPerMillsec and is capped by MAX_DURATION.
 */
package com.rich.arrange.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

/**
 * Horizontal strip that, after a tap, scrolls so the seven items around the tapped one are fully
 * visible, the window starting at the left edge.
 */
public class AutoAdjustRecyclerView extends RecyclerView {

    private static final int WINDOW_SIZE = 7;
    /**
     * The caller reads the visible range 500 ms after the tap, so a scroll never takes longer.
     */
    private static final int MAX_DURATION = 400;

    /**
     * Used only to size the Scroller duration. Non-positive values are rejected, so the later
     * division is never by zero.
     */
    private float pxPerMillsec = 1f;
    private Scroller scroller;
    /**
     * Scroller x from the previous frame. The Scroller runs from 0 to dx, so each frame scrolls by
     * the difference since that frame.
     */
    private int lastScrollerX;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            // The runnable stops reposting once the Scroller reports it is finished, or once the
            // Scroller has been removed.
            if (scroller != null && scroller.computeScrollOffset()) {
                int x = scroller.getCurrX();
                scrollBy(x - lastScrollerX, 0);
                lastScrollerX = x;
                ViewCompat.postOnAnimation(AutoAdjustRecyclerView.this, this);
            }
        }
    };

    public AutoAdjustRecyclerView(Context context) {
        super(context);
    }

    public AutoAdjustRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAdjustRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scroll speed of the adjustment in pixels per millisecond.
     */
    public void setPxPerMillsec(float pxPerMillsec) {
        if (pxPerMillsec > 0) {
            this.pxPerMillsec = pxPerMillsec;
        }
    }

    /**
     * Null switches back to RecyclerView's own smoothScrollBy.
     */
    public void setScroller(Scroller scroller) {
        this.scroller = scroller;
    }

    /**
     * Puts the window of seven items centred on position (kept inside the list) at the left edge.
     */
    public void checkAutoAdjust(int position) {
        Adapter adapter = getAdapter();
        // Without laid-out children there is no item width to measure, so nothing happens.
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        // The window is clamped to the list. With 20 items, position 2 gives start 0, position 10
        // gives 7 and position 18 gives 13. With fewer than 7 items, count - 7 is negative and
        // start becomes 0.
        int start = Math.max(0, Math.min(position - WINDOW_SIZE / 2, count - WINDOW_SIZE));

        View first = getChildAt(0);
        int firstPosition = getChildAdapterPosition(first);
        if (firstPosition == NO_POSITION) {
            return;
        }
        // Items are all the same width, so the offset follows from the first child on screen.
        int itemWidth = first.getWidth();
        // For example, if the first visible child is item 5 with left -30, with padding 0 and
        // width 100, then start 7 gives dx = 2 × 100 - 30 = 170.
        int dx = (start - firstPosition) * itemWidth + first.getLeft() - getPaddingLeft();
        if (dx == 0) {
            return;
        }
        if (scroller == null) {
            smoothScrollBy(dx, 0);
            return;
        }
        // Stops any fling and any earlier step loop, so that two animations never add their
        // offsets together.
        stopScroll();
        removeCallbacks(scrollStep);
        // For example, dx 170 at 1 px/ms takes 170 ms, while dx 1000 is capped at 400 ms. The cast
        // truncates, so a tiny dx can give 0 ms.
        int duration = Math.min(MAX_DURATION, (int) (Math.abs(dx) / pxPerMillsec));
        lastScrollerX = 0;
        scroller.startScroll(0, 0, dx, 0, duration);
        ViewCompat.postOnAnimation(this, scrollStep);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a step loop that would otherwise keep scrolling a detached view.
        removeCallbacks(scrollStep);
        super.onDetachedFromWindow();
    }
}
