/*
 * EditText that keeps a drawn clear icon as its right compound drawable. The icon shows only when
 * the field has focus and some text. Text changes, focus changes and setView all go through
 * setClearIconVisible, which also flips the companion view to the opposite visibility. A touch
 * that is released inside the icon's area empties the text and notifies the listener.
 */
package com.rich.arrange.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Edit box that shows a clear icon at its right end while it has focus and text. Tapping the icon
 * empties the box and tells the OnClearListener.
 */
public class ClearEditText extends EditText {

    public interface OnClearListener {
        /**
         * Called after the text has already been emptied by a tap on the icon.
         */
        void OnClear();
    }

    private Drawable clearDrawable;
    private OnClearListener listener;
    /**
     * Shown while the clear icon is hidden, and hidden while it shows.
     */
    private View companionView;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The icon is 18 dp square, rounded to whole pixels. Its bounds have to be set, because
        // setCompoundDrawables uses them as they stand.
        int size = (int) (18 * getResources().getDisplayMetrics().density + 0.5f);
        clearDrawable = new ClearIconDrawable();
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(hasFocus() && length() > 0);
    }

    public void setListener(OnClearListener listener) {
        this.listener = listener;
    }

    /**
     * The view swaps visibility with the clear icon; it takes the state at once.
     */
    public void setView(View view) {
        this.companionView = view;
        setClearIconVisible(isClearIconVisible());
    }

    public void setClearIconVisible(boolean visible) {
        // TextView calls onTextChanged from its own constructor, before init has run.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible ? clearDrawable : null;
        // Replacing the drawables only when they differ avoids a new layout on every keystroke.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
        if (companionView != null) {
            // GONE rather than INVISIBLE, so the companion view takes no space while the icon
            // shows.
            companionView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    private boolean isClearIconVisible() {
        // The icon counts as visible when the right slot holds this exact drawable instance.
        return clearDrawable != null && getCompoundDrawables()[2] == clearDrawable;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (clearDrawable != null) {
            // The text's own length is used here, because it is the new text that was just passed
            // in.
            setClearIconVisible(hasFocus() && text.length() > 0);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus always hides the icon, even when there is text.
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked. Down and move events go to EditText as normal.
        if (event.getAction() == MotionEvent.ACTION_UP && isClearIconVisible()) {
            // The icon's area is the right padding that the compound drawable adds.
            int right = getWidth() - getPaddingRight();
            // getTotalPaddingRight includes the drawable and its padding. For example, with width
            // 300, padding 10 and total padding 64, the icon's area is x from 236 to 290.
            int left = getWidth() - getTotalPaddingRight();
            float x = event.getX();
            if (x >= left && x <= right) {
                // Emptying the text runs onTextChanged with length 0, which hides the icon again.
                setText("");
                if (listener != null) {
                    listener.OnClear();
                }
                // Consuming the release keeps EditText from moving the cursor or handling a click
                // for this tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A grey disc with a white cross.
     */
    private static class ClearIconDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int alpha = 0xff;

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            // The disc fills the smaller side of the bounds. The cross arms reach 0.4 radius from
            // the centre, and the stroke is 0.18 radius wide.
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0xbb, 0xbb, 0xbb));
            // setColor also sets the colour's alpha, so the alpha is reapplied after each colour
            // change.
            paint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, radius, paint);

            float arm = radius * 0.4f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * 0.18f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            paint.setAlpha(alpha);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The disc is round and its edges are anti-aliased, so some pixels are always partly
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
