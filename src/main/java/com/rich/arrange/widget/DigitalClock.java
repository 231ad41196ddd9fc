/*
 * TextView that shows the time of day. Its constructors set the current time at once. Attaching to
 * a window starts a self-reposting runnable that updates the text about every second, and
 * detaching stops it. The ticking flag and removeCallbacks together make sure only one loop runs
 * and that it ends after detach.
 */
package com.rich.arrange.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the time of day as "HH:mm:ss" and ticks every second while attached to a window.
 */
public class DigitalClock extends TextView {

    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
    /**
     * Bound to the looper of the thread that builds the view, so the ticks and setText run there.
     */
    private final Handler handler = new Handler();
    /**
     * The runnable checks this flag, so a tick that is already queued ends the loop once the flag
     * is false.
     */
    private boolean ticking;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!ticking) {
                return;
            }
            long now = System.currentTimeMillis();
            setText(format.format(new Date(now)));
            // The next tick lands just after the next full second.
            handler.postDelayed(this, 1000 - now % 1000);
        }
    };

    public DigitalClock(Context context) {
        super(context);
        showNow();
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        showNow();
    }

    public DigitalClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showNow();
    }

    private void showNow() {
        setText(format.format(new Date()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guards against starting a second loop if attach is reported twice without a detach in
        // between.
        if (!ticking) {
            ticking = true;
            ticker.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ticking = false;
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
