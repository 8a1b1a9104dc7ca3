/*
 * Formats the current or a given time as text, and compares date strings after parsing them with a
 * few fixed patterns. All formatting uses the Chinese locale. The parse helper tries a full
 * timestamp, then one without seconds, then a date alone, and the comparison methods return -1
 * when parsing fails.
 */
package com.nortevex.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

	private static final String LONG = "yyyy-MM-dd HH:mm:ss";
	private static final String SHORT = "yyyy-MM-dd";

	private static String format(String pattern, Date date) {
		// A new SimpleDateFormat is created on each call because instances are not thread-safe,
		// and these methods may be called from any thread.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowStrDate() {
		return format(LONG, new Date());
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getNowStrDateShort() {
		return format(SHORT, new Date());
	}

	/**
	 * 当前时刻 HH:mm:ss
	 */
	public static String getNowStrTimeShort() {
		return format("HH:mm:ss", new Date());
	}

	/**
	 * days 天后的 hour:minute，例如 (1,9,30) 为明天 09:30:00
	 */
	public static String getNextStrDate(int days, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// The days are added first and the clock time is set afterwards; a negative days value
		// gives a past date.
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		return format(LONG, c.getTime());
	}

	/**
	 * 刷新时间的显示文字
	 */
	public static String getCurrTime() {
		return format("yyyy-MM-dd HH:mm", new Date());
	}

	public static String getFomatDate() {
		return format("MM月dd日 HH:mm", new Date());
	}

	/**
	 * 时间戳转 yyyy-MM-dd HH:mm；10 位以内的时间戳按秒计
	 */
	public static String stampToDate(long stamp) {
		// Values below 100000000000 are taken as seconds. For example, 1500000000 becomes
		// 1500000000000 ms, while a 13-digit millisecond value passes through unchanged.
		if (stamp < 100000000000L) {
			stamp = stamp * 1000;
		}
		return format("yyyy-MM-dd HH:mm", new Date(stamp));
	}

	private static Date parse(String date) throws ParseException {
		String s = date.trim();
		// Patterns are tried from the longest to the shortest, with lenient parsing off.
		// "2020-01-01 08:30" fails the first pattern and matches the second, while a bare date
		// matches only the last.
		String[] patterns = { LONG, "yyyy-MM-dd HH:mm", SHORT };
		ParseException last = null;
		for (String p : patterns) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(p, Locale.CHINA);
				sdf.setLenient(false);
				return sdf.parse(s);
			} catch (ParseException e) {
				last = e;
			}
		}
		// last is never null here, since reaching this line means every pattern failed.
		throw last;
	}

	/**
	 * 与今天相差的天数：0 今天，1 昨天，2 前天；更早的为更大的数，将来的为负数，无法解析为 -1
	 */
	public static int stepDate(String date) {
		try {
			Calendar day = Calendar.getInstance();
			day.setTime(parse(date));
			// Both days are truncated to midnight, so only the calendar date is compared.
			clearTime(day);
			Calendar today = Calendar.getInstance();
			clearTime(today);
			long diff = today.getTimeInMillis() - day.getTimeInMillis();
			// Rounding absorbs the 23 or 25 hour days around daylight-saving changes, where plain
			// division would give 0 or 1 off.
			return (int) Math.round(diff / (24d * 60 * 60 * 1000));
		} catch (ParseException e) {
			LogUtils.e(e.getMessage(), true);
			return -1;
		}
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/**
	 * 比较两个时间：a 晚于 b 返回 2，相同返回 0，a 早于 b 返回 1，无法解析返回 -1
	 */
	public static int dateComp(String a, String b) {
		try {
			int r = parse(a).compareTo(parse(b));
			// For example, "2020-01-02" against "2020-01-01" gives 2.
			return r > 0 ? 2 : (r == 0 ? 0 : 1);
		} catch (ParseException e) {
			LogUtils.e(e.getMessage(), true);
			return -1;
		}
	}

	/**
	 * 某年某月的天数列表 "1".."28/29/30/31"
	 */
	public static String[] byMonthAndYearForDays(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear removes the current time fields first. month is 1-based, so (2024, 2) sets
		// February and yields 29 entries.
		c.clear();
		c.set(year, month - 1, 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] days = new String[max];
		for (int i = 0; i < max; i++) {
			days[i] = String.valueOf(i + 1);
		}
		return days;
	}
}
