/*
 * Parses and formats date strings with SimpleDateFormat and compares them either by calendar day
 * or to the millisecond. Every comparison goes through parseCalendar, which builds a new formatter
 * on each call, so no formatter is shared between threads.
 */
package com.zendalia.husngshi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Get millis with formatted date string.
	 *
	 */
	public static Long getMillis(String time, String format) {
		return parseCalendar(time, format).getTimeInMillis();
	}

	/**
	 * Format millis with specified format.
	 */
	public static String formatMillis(Long millis, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(millis));
	}

	/**
	 * Compare formatted date string with now.
	 */
	public static int compareWithNow(String date, String format) {
		Calendar calendar = parseCalendar(date, format);
		Calendar now = Calendar.getInstance();
		return compareYearMonthDay(calendar, now);
	}

	/**
	 * Compare with Year, Month and Day.
	 *
	 * @return Returns 0 if one equals another. Returns greater than 0 if one
	 *         greater than another. Returns less than 0 if one less another.
	 */
	private static int compareYearMonthDay(Calendar one, Calendar another) {
		// Fields are checked from most to least significant, and the loop stops at the first
		// difference. With equal year and month, days 5 and 7 give -1. Hours and smaller fields
		// are ignored.
		int year = Calendar.YEAR;
		int month = Calendar.MONTH;
		int day = Calendar.DATE;
		int[] allFields = { year, month, day };
		int result = 0;
		for (int field : allFields) {
			if (one.get(field) > another.get(field)) {
				result = 1;
				break;
			} else if (one.get(field) < another.get(field)) {
				result = -1;
				break;
			}
		}
		return result;
	}

	/**
	 * Compare formatted date string.
	 */
	public static int compareDates(String date1, String format1, String date2,
			String format2) {
		Calendar calendar1 = parseCalendar(date1, format1);
		Calendar calendar2 = parseCalendar(date2, format2);
		return compareYearMonthDay(calendar1, calendar2);
	}

	/**
	 * Compare formatted dates.
	 *
	 * @return if date1 is later than date2, return 1. <br>
	 *         if date1 equals date2, return 0. <br>
	 *         if date1 is earlier than date2, return -1.
	 */
	public static int compareTimes(String date1, String format1, String date2,
			String format2) {
		// Unlike compareDates, this keeps the time of day, so two strings on the same day but an
		// hour apart give 1 or -1 rather than 0.
		long times1 = getMillis(date1, format1);
		long times2 = getMillis(date2, format2);
		return times1 > times2 ? 1 : (times1 == times2 ? 0 : -1);
	}

	private static Calendar parseCalendar(String date, String format) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		try {
			// If parsing fails, the stack trace is printed and the calendar keeps the current
			// time, so an unreadable string acts as now in every comparison.
			Date date1 = formatter.parse(date);
			calendar.setTime(date1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}
}
