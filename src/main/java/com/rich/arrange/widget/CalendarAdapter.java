/*
 * Month grid adapter that, in its constructor, computes the number of days and the weekday of the
 * 1st with SpecialCalendar. It hands these to MonthGridAdapter, which lays out the cells. The view
 * for each cell is a centred TextView that shows the day number, or blank text for a leading cell.
 * The cell whose date equals the given day is highlighted, and the others take their colour from
 * dayTextColor.
 */
package com.rich.arrange.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * Cells of one month for a 7-column grid that starts on Sunday. Blank cells fill the columns
 * before the 1st, so the 1st sits in column getDayOfWeek(). The given day is highlighted.
 */
public class CalendarAdapter extends MonthGridAdapter {

    /**
     * Used to build cell views, and res supplies the display density for their height.
     */
    private Context context;
    private Resources res;
    /**
     * Kept only for getShowMonth, while the grid values come from the fields computed below.
     */
    private int month;
    private int day;
    private int daysOfMonth;
    private int dayOfWeek;

    /**
     * month is 1-based (12 = December).
     */
    public CalendarAdapter(Context context, Resources res, int year, int month, int day) {
        this.context = context;
        this.res = res;
        this.month = month;
        this.day = day;
        SpecialCalendar sc = new SpecialCalendar();
        // The day count is computed once here. Changing the month means building a new adapter.
        daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(year), month);
        dayOfWeek = sc.getWeekdayOfMonth(year, month);
    }

    @Override
    public int getDayOfWeek() {
        return dayOfWeek;
    }

    @Override
    protected int getDaysOfMonth() {
        return daysOfMonth;
    }

    public String getShowMonth() {
        return String.valueOf(month);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            // A height of 44 dp is converted to pixels and rounded by the + 0.5f. For example,
            // density 2 gives 88.5, which truncates to 88.
            int height = (int) (44 * res.getDisplayMetrics().density + 0.5f);
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
        }
        int date = getItem(position);
        tv.setText(date > 0 ? String.valueOf(date) : "");
        // Blank cells have date 0, so only a day of 1 or more can ever match a real cell.
        if (date == day) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundColor(Color.parseColor("#11b968"));
        } else {
            tv.setTextColor(dayTextColor(position));
            // The background is reset on every call, because a recycled cell may have been the
            // highlighted one.
            tv.setBackgroundColor(Color.TRANSPARENT);
        }
        return tv;
    }
}
