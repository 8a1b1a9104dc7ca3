/*
 * Writes error and debug messages to the Android log under one fixed tag, and only when the
 * caller's flag allows it.
 */
package com.nortevex.android.utils;

import android.util.Log;

import com.nortevex.android.framework.utils.Constants;

/**
 * 日志输出
 */
public class LogUtils {

	private static final String TAG = "nortevex";

	public static void e(String msg) {
		// The global debug flag from Constants decides whether this line is printed.
		e(msg, Constants.ISDEBUG);
	}

	/**
	 * @param isShow 为 true 时才输出
	 */
	public static void e(String msg, boolean isShow) {
		if (isShow) {
			// String.valueOf makes a null message print as "null" instead of throwing.
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void d(String msg, boolean isShow) {
		if (isShow) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
