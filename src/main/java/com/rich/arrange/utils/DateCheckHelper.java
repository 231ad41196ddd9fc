/*
 * Validates a date range in which the start must not come after the end. The range comes either
 * from the Calendar fields filled by the setters or from two strings parsed on the spot. The
 * string check never reads or writes those fields. A missing or unparseable date makes either
 * check fail.
 */
package com.rich.arrange.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 检查日期选择错误的，开始日期在前，结束日期在后
 */
public class DateCheckHelper {
    // 开始时间
    private Calendar beginTime;

    // 结束时间
    private Calendar endTime;

    public Calendar getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Calendar beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * 直接赋值的情况需要构造 Calendar 对象
     */
    public void setBeginTime(int year, int monthOfYear, int dayOfMonth) {
        beginTime=Calendar.getInstance();
        // Only year, month and day are set, with monthOfYear zero-based as Calendar expects. The
        // time of day stays at the moment of the call, so two values for the same day compare by
        // which setter ran first.
        beginTime.set(year,monthOfYear,dayOfMonth);
    }

    /**
     * 直接赋值的情况需要构造 Calendar 对象
     */
    public void setEndTime(int year, int monthOfYear, int dayOfMonth) {
        endTime=Calendar.getInstance();
        endTime.set(year,monthOfYear,dayOfMonth);
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    /**
     * 检查时间是否正确
     *
     * @return true 表示正确，false 表示不正确
     */
    public boolean checkIsCorrect() {
        // Equal values count as correct, so a one-day range passes.
        return beginTime != null && endTime != null
                && (beginTime.compareTo(endTime) < 0 || beginTime
                .compareTo(endTime) == 0);
    }

    public boolean checkIsCorrect(String strBeginTime, String strEndTime) {
        Date begin = strBeginTime != null ? parse(strBeginTime) : null;
        Date end = strEndTime != null ? parse(strEndTime) : null;
        if (begin != null && end != null) {
            Calendar beginTime = Calendar.getInstance();
            beginTime.setTime(begin);
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(end);
            return beginTime.compareTo(endTime) < 0
                    || beginTime.compareTo(endTime) == 0;
        }
        return false;
    }

    private Date parse(String time) {
        Date date;
        // Tries yyyy-MM-dd first and retries with slashes turned into dashes, so slash-separated
        // input parses the same way. If both fail, it returns null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            try {
                date = format.parse(time.replace("/", "-"));
            } catch (ParseException e1) {
                e1.printStackTrace();
                date = null;
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * 开始时间是否为空
     *
     * @return true 表示为空，false 表示不为空
     */
    public boolean isBeginTimeNull() {
        return beginTime == null;
    }

    /**
     * 结束时间是否为空
     *
     * @return true 表示为空，false 表示不为空
     */
    public boolean isEndTimeNull() {
        return endTime == null;
    }

    public Calendar convertStr2Cal(String dateStr) {
        Calendar calendar=Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = fmt.parse(dateStr);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable string gives null, not the current time. A null string throws,
            // because only ParseException is caught.
            calendar=null;
        }
        return calendar;
    }

}
