/*
 * Formats and shifts dates for display. Server times arrive as seconds and become patterned
 * strings, while yyyy-MM-dd strings become sortable numbers, week Mondays or offset days. Every
 * method builds its own SimpleDateFormat or Calendar, so no state is shared between calls. All
 * results use the device's default time zone and locale.
 */
package com.wk.parents.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 时间的显示; 服务器的时间为秒数 */
public class TimeUtils {

	/** 现在的时分, 如"08:30"(下拉刷新的"最后更新") */
	public static String getSystemTimeNow() {
		// HH is the 24-hour clock, so an afternoon time reads as 14:05 rather than 02:05.
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	/** 秒数转为"yyyy-MM-dd HH:mm" */
	public static String getTimeOut(long seconds) {
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	/** 秒数转为主页消息行的时间, 与StaticConst.myGetTime相同 */
	public static String getTimeOutNew(long seconds) {
		// Uses the same pattern as getTimeOut, so the two always return the same text for the same
		// seconds.
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	/** 秒数转为聊天气泡上的"MM-dd HH:mm" */
	public static String getTimesOut(long seconds) {
		return format("MM-dd HH:mm", seconds);
	}

	private static String format(String pattern, long seconds) {
		// Server values are seconds, but Date takes milliseconds, hence the factor of 1000.
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	/** date所在周的周一, "yyyy-MM-dd" */
	public static String convertWeekByDate(Date date) {
		Calendar c = Calendar.getInstance();
		// Set before DAY_OF_WEEK so a Sunday belongs to the week that began six days earlier; with
		// a Sunday-first week it would jump forward one day instead.
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(date);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** "yyyy-MM-dd"转为数字yyyyMMdd(课表缓存文件名用) */
	public static int DateToInt1(String date) {
		// Only the dashes are removed, so the digits stay in year, month, day order and the
		// numbers sort like the dates; any other non-digit throws NumberFormatException.
		return Integer.parseInt(date.replace("-", ""));
	}

	/** 服务器的from_time("yyyy-MM-dd")转为数字yyyyMMdd, 与DateToInt1相同 */
	public static int DateToInt2(String date) {
		return DateToInt1(date);
	}

	/** 从今天起第num周的同一天 */
	public static Date WeekbyNum(int num) {
		Calendar c = Calendar.getInstance();
		// A negative num moves back; the current time of day is kept.
		c.add(Calendar.WEEK_OF_YEAR, num);
		return c.getTime();
	}

	/** "yyyy-MM-dd"往后dayOffset天的日期 */
	public static String getDelDateStr(String date, int dayOffset) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(date));
			// Calendar carries over month and year ends, and a negative offset moves back; a
			// string that fails to parse comes back unchanged.
			c.add(Calendar.DAY_OF_MONTH, dayOffset);
			return f.format(c.getTime());
		} catch (ParseException e) {
			return date;
		}
	}
}
