/*
 * Gregorian helpers for month views: the leap-year test, the number of days in a month and the
 * weekday on which a month starts.
 */
package com.rich.arrange.widget;

import java.util.Calendar;

/**
 * Date math for month views. Months are 1-based (1 = January).
 */
public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        // For example, 2024 is a leap year, 1900 is not (divisible by 100) and 2000 is (divisible
        // by 400).
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    public int getDaysOfMonth(boolean isLeapYear, int month) {
        switch (month) {
            case 2:
                return isLeapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                // Any other value gets 31, including month numbers outside 1 to 12.
                return 31;
        }
    }

    /**
     * Weekday of the month's first day: 0 = Sunday … 6 = Saturday.
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields first, so only the date set below counts.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Calendar numbers Sunday as 1 and Saturday as 7, so subtracting 1 gives 0 to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
