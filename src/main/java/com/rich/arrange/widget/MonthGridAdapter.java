/*
 * Base adapter for a month grid. From a subclass's weekday of the 1st and its day count, it
 * derives the cell count, the day number in each cell and whether a cell can be clicked.
 * Subclasses provide those two numbers and getView. The cell text colour comes from dayTextColor.
 */
package com.rich.arrange.widget;

import android.graphics.Color;
import android.widget.BaseAdapter;

/**
 * Cells of one month for a 7-column grid that starts on Sunday: blank cells fill the columns
 * before the 1st, so the 1st sits in column getDayOfWeek(), then one cell per day. Subclasses
 * name the month and draw the cells.
 */
public abstract class MonthGridAdapter extends BaseAdapter {

    /**
     * Column of the 1st: 0 = Sunday … 6 = Saturday.
     */
    public abstract int getDayOfWeek();

    protected abstract int getDaysOfMonth();

    @Override
    public int getCount() {
        // For example, a 31-day month whose 1st is a Wednesday (3) has 3 blank cells plus 31 days,
        // making 34 cells.
        return getDayOfWeek() + getDaysOfMonth();
    }

    /**
     * Day of the month at the cell, or 0 for a blank cell before the 1st.
     */
    @Override
    public Integer getItem(int position) {
        // With the 1st in column 3, position 0 gives -2, which becomes 0 (blank), and position 3
        // gives day 1.
        int day = position - getDayOfWeek() + 1;
        return day >= 1 ? day : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Blank cells cannot be clicked, so the grid never reports a tap on them.
        return getItem(position) > 0;
    }

    /**
     * Colour of a day number that is not highlighted: Sundays and Saturdays are shown lighter.
     */
    protected static int dayTextColor(int position) {
        // The grid has 7 columns starting at Sunday, so position mod 7 gives the column: 0 is
        // Sunday and 6 is Saturday.
        int column = position % 7;
        return column == 0 || column == 6 ? Color.parseColor("#7f000000") : Color.parseColor("#cc000000");
    }
}
