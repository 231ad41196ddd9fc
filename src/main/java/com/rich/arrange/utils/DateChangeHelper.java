/*
 * Keeps a signed offset from the current period and turns it into display and request date
 * strings, stepping in whatever Calendar field the builder set. toYesterday and toTomorrow move
 * the offset by one, tell the listener to reload, and toggle the forward control as the offset
 * leaves or returns to zero. Each string method builds a fresh Calendar for now, so results follow
 * the real clock.
 */
package com.rich.arrange.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 场景: 需要对日期进行上下调整
 */
public class DateChangeHelper {

    /**
     * Offset in dateChangeUnit steps from now: 0 is the current period and -1 the one before it.
     */
    private int curIndex = Constants.NOW; // 相对NOW的偏移量
    private static final int NOW = 0;
    private static final int STEP = 1;

    private int dateChangeUnit; // 用于加减日期的field （比如几周几月几年）
    private SimpleDateFormat sdfDisplay; // 显示给用户的时间格式
    private SimpleDateFormat sdfRequest; // 请求接口的时间格式
    private Calendar calendar = Calendar.getInstance();

    private DateChangeListener dateChangeListener;

    /**
     * The display and request formats are used without null checks, so both must be set on the
     * builder.
     */
    public DateChangeHelper(Builder builder) {
        this.sdfDisplay = builder.sdfDisplay;
        this.sdfRequest = builder.sdfRequest;
        this.dateChangeUnit = builder.dateChangeUnit;
        this.dateChangeListener = builder.dateChangeListener;
    }

    public static class Builder{
        private int dateChangeUnit; // 用于加减日期的field （比如几周几月几年）
        private SimpleDateFormat sdfDisplay; // 显示给用户的时间格式
        private SimpleDateFormat sdfRequest; // 请求接口的时间格式

        private DateChangeListener dateChangeListener;

        public Builder dateChangeUnit(int val) {
            dateChangeUnit = val; return this;
        }
        public Builder displayFormat(SimpleDateFormat val) {
            sdfDisplay = val; return this;
        }
        public Builder requestFormat(SimpleDateFormat val) {
            sdfRequest = val; return this;
        }
        public Builder dateChangeListener(DateChangeListener val) {
            dateChangeListener = val; return this;
        }

        public DateChangeHelper build() {
            return new DateChangeHelper(this);
        }
    }

    public void toYesterday() {
        curIndex--;
        notifyDateChange();
        // After a step back the offset is negative, so the forward step is enabled; going from 0
        // to -1, for example, enables it.
        if (NOW - curIndex > 0) { // 到今天之前
            notifyEnableTomorrow(true);
        }
    }

    public interface DateChangeListener {
        void onYesterdayEnabled(boolean enabled);
        void onTomorrowEnabled(boolean enabled);

        void onDateChange();
    }

    public void toTomorrow() {
        curIndex++;
        notifyDateChange();
        // Back at offset 0 the forward step is disabled again.
        if (NOW - curIndex == 0) {
            notifyEnableTomorrow(false);
        }
    }

    private void notifyEnableYesterday(boolean enabled) {
        if (dateChangeListener != null) {
            dateChangeListener.onYesterdayEnabled(enabled);
        }
    }
    private void notifyEnableTomorrow(boolean enabled) {
        if (dateChangeListener != null) {
            dateChangeListener.onTomorrowEnabled(enabled);
        }
    }

    // 用于重新提供数据
    private void notifyDateChange() {
        // A null listener is allowed; every notification is then skipped.
        if (dateChangeListener != null) {
            dateChangeListener.onDateChange();
        }
    }

    public String getDisplayDateStr() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(dateChangeUnit, curIndex); // 与NOW的相对时间
        String result;
        // Setting DAY_OF_WEEK stays inside the calendar's current week as the default locale
        // defines it. Where weeks start on Sunday, SUNDAY is the day before the Monday, so adding
        // one week gives the Sunday that closes a Monday-to-Sunday range.
        if (dateChangeUnit == Calendar.WEEK_OF_YEAR) {
            // 一周的起止：周一到下一个周日
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String start = sdfDisplay.format(calendar.getTime());
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            String end = sdfDisplay.format(calendar.getTime());
            result = start + "-" + end;
        } else {
            result = sdfDisplay.format(calendar.getTime());
        }
        return result;
    }

    /**
     * Returns a start and end pair in the request format; for weeks it spans the same days as the
     * display string.
     */
    public String[] getReqDateStr() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(dateChangeUnit, curIndex); // 与NOW的相对时间
        String[] dates;
        if (dateChangeUnit == Calendar.WEEK_OF_YEAR) {
            // 和显示的一致
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String start = sdfRequest.format(calendar.getTime());
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            String end = sdfRequest.format(calendar.getTime());
            dates = new String[]{start, end};
        } else if (dateChangeUnit == Calendar.MONTH) {
            // Spans the first to the last day of the shifted month. For example, offset -1 in
            // March gives all of February, ending on the 28th or 29th as the year requires.
            calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            String start = sdfRequest.format(calendar.getTime());
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            String end = sdfRequest.format(calendar.getTime());
            dates = new String[]{start, end};
        } else {
            // Any other unit, such as days, uses the same date for start and end.
            String date = sdfRequest.format(calendar.getTime());
            dates = new String[]{date, date};
        }
        return dates;
    }

}
