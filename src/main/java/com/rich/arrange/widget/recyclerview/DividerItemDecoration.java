/*
 * Reserves a strip below every row of a RecyclerView and paints a rectangle of one fixed colour
 * into it, spanning the list's width less its padding and the optional side insets. getItemOffsets
 * makes the room and onDraw fills it, both with the same pixel height worked out in the
 * constructor.
 */
package com.rich.arrange.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin line under each row of a vertical list, optionally inset from the left and right edges.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int marginLeft;
    private final int marginRight;

    public DividerItemDecoration(Context context, boolean hasMarginLeft, boolean hasMarginRight) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 15 dp to pixels, rounding to nearest: at density 2.0, 15 * 2 + 0.5 = 30.5
        // truncates to 30 px.
        int margin = (int) (15 * density + 0.5f);
        // Never below one pixel: at density 1.0, 0.5 + 0.5 gives 1; at 3.0, 1.5 + 0.5 = 2.0 gives
        // 2.
        height = Math.max(1, (int) (0.5f * density + 0.5f));
        marginLeft = hasMarginLeft ? margin : 0;
        marginRight = hasMarginRight ? margin : 0;
        paint.setColor(Color.parseColor("#cccccc"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last one included, gets the line's height as extra bottom space, which
        // onDraw then paints.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the row's bottom margin and its current translation keeps the line under a
            // row that is moving during an item animation.
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
