/*
 * Static checks on input values: emptiness of strings, objects, lists and arrays, and whether a
 * string is an 11-digit mobile number or a plain decimal number.
 */
package com.nortevex.android.utils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 数据校验
 */
public class ValidateUtils {

	/**
	 * The whole string must match: a 1, then a digit from 3 to 9, then nine more digits. A second
	 * digit of 2, or any length other than 11, fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * An optional minus, digits, then an optional fraction with at least one digit. So "-3.5"
	 * matches, while "3.", ".5" and "+3" do not.
	 */
	private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");

	/**
	 * null、空白或 JSON 的 "null" 都算空
	 */
	public static boolean isNullStr(String str) {
		if (str == null) {
			return true;
		}
		String s = str.trim();
		// The comparison ignores case, so "NULL" and "Null" also count as empty.
		return s.length() == 0 || "null".equalsIgnoreCase(s);
	}

	/**
	 * 对象为 null 或其文字为空时算空；数字 0 不算空
	 */
	public static boolean isNullStr(Object obj) {
		if (obj == null) {
			return true;
		}
		// The check goes through toString, so an Integer 0 gives "0" and is not empty.
		return isNullStr(obj.toString());
	}

	public static boolean isNullArr(List<?> arr) {
		return arr == null || arr.size() == 0;
	}

	public static boolean isNullArr(Object[] arr) {
		return arr == null || arr.length == 0;
	}

	/**
	 * 是否为手机号码（11 位，以 1 开头）
	 */
	public static boolean isMobileNO(String mobile) {
		// The input is trimmed first, so surrounding spaces are accepted here and in isNumeric.
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 是否为数字
	 */
	public static boolean isNumeric(String str) {
		return str != null && NUMERIC.matcher(str.trim()).matches();
	}
}
