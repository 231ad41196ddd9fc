/*
 * Turns the stored call timestamp into display text.
 */
package com.rich.arrange.vo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字段格式化，日期转Date
 * 
 */
public class CallLogRichVo extends CallLogVo {

	public String getDateDesc() {

		Calendar logCal = Calendar.getInstance();
		logCal.setTimeInMillis(this.getDate());
		int logDayOfMonth = logCal.get(Calendar.DAY_OF_MONTH);
		int logMonth = logCal.get(Calendar.MONTH);
		int logYear = logCal.get(Calendar.YEAR);

		Calendar curCal = Calendar.getInstance();
		int curDayOfMonth = curCal.get(Calendar.DAY_OF_MONTH);
		int curMonth = curCal.get(Calendar.MONTH);
		int curYear = curCal.get(Calendar.YEAR);
		// Day, month and year must all match. A call at 09:05 today shows "09:05". A call on the
		// same day and month a year earlier falls through to the month-day form.
		if (curDayOfMonth == logDayOfMonth && curMonth == logMonth
				&& curYear == logYear) {
			return getDateDescHourminute();
		} else {
			return getDateDescMonthDay();
		}
	}

	public String getDateDescHourminute() {
		// A new formatter is built on each call because SimpleDateFormat keeps state, so one
		// instance cannot be shared between threads.
		return new SimpleDateFormat("HH:mm", Locale.CHINESE).format(this
				.getDateObj());
	}

	public String getDateDescMonthDay() {
		return new SimpleDateFormat("MM月dd日", Locale.CHINESE).format(this
				.getDateObj());
	}

	public Date getDateObj() {
		return new Date(this.getDate());
	}
}
