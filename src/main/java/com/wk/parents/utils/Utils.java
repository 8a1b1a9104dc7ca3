/*
 * Small stateless helpers used across the app: checks for password and phone input, the day count
 * of February, date parsing, text filtering, dp-to-pixel conversion and clipboard copying. Each
 * method works only on its arguments, apart from the Context that the last two use.
 */
package com.wk.parents.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Utils {

	/** 含有空格 */
	public static boolean check(String str) {
		return str.contains(" ");
	}

	/** 过于简单的密码: 全为同一字符, 或逐位加一/减一的连续字符(如123456, abcdef, 654321) */
	public static boolean serialAndSameString(String str) {
		// An empty or one-character string is never reported as too simple.
		if (str.length() < 2)
			return false;
		boolean same = true, up = true, down = true;
		for (int i = 1; i < str.length(); i++) {
			// All three patterns are tracked at once from neighbouring differences: "1234" keeps
			// up true throughout, while "135" has differences 2 and 2 and clears all three.
			int d = str.charAt(i) - str.charAt(i - 1);
			same &= d == 0;
			up &= d == 1;
			down &= d == -1;
		}
		return same || up || down;
	}

	/** 11位、以1开头的手机号 */
	public static boolean getLocationBoolean(String mobile) {
		// The whole string must match, so a leading plus sign, spaces or a twelfth digit fail.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/** 该年二月的天数 */
	public static int judgeDay(int year) {
		// Gregorian leap rule: a year divisible by 400 gives 29, one divisible by 100 but not by
		// 400 gives 28, and any other multiple of 4 gives 29.
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
	}

	/** "yyyy-MM-dd"转为毫秒, 格式不对时为0 */
	public static long fromDateStringToLongs(String date) {
		try {
			// The date is read in the device's default time zone, so the milliseconds mark local
			// midnight.
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 去掉文字、数字和标点以外的字符(空白、表情等) */
	public static String getFilter(String str) {
		// Keeps Unicode letters, digits and punctuation; spaces and symbols such as + go, so "a
		// b+1!" becomes "ab1!".
		return str == null ? "" : str.replaceAll("[^\\p{L}\\p{N}\\p{P}]", "");
	}

	public static boolean isNullOrEmpty(String str) {
		// The literal text "null" also counts as empty.
		return TextUtils.isEmpty(str) || str.equals("null");
	}

	/** dp转为像素 */
	public static int pxToDp(int dp, Context context) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// plus 0.5 gives 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 复制到剪贴板 */
	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
