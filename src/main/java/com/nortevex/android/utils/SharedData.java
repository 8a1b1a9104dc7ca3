/*
 * Stores and reads key/value pairs in one private SharedPreferences file. The readers convert
 * whatever type is stored and fall back to defaults.
 */
package com.nortevex.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享数据：所有键值保存在 SharedPreferences 文件 "jsd_share_xml" 中
 */
public class SharedData {

	private static final String NAME = "jsd_share_xml";

	private static SharedPreferences get(Context context) {
		// Every call opens the same file in private mode, so all methods share one store.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存字符串
	 */
	public static void addString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	/**
	 * Like the other writers, this uses commit, which writes to disk synchronously before
	 * returning.
	 */
	public static void addInt(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	public static void addBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 读取字符串；没有保存过时返回 ""
	 */
	public static String readString(Context context, String key) {
		// Reading through getAll accepts a value of any stored type, so an int 5 returns "5"
		// instead of failing as getString would.
		Object value = get(context).getAll().get(key);
		return value == null ? "" : value.toString();
	}

	/**
	 * 读取整数；没有保存过时返回 0
	 */
	public static int readInt(Context context, String key) {
		Object value = get(context).getAll().get(key);
		// A stored Integer is returned directly; any other type is parsed from its text, so " 42 "
		// gives 42 and non-numeric text gives 0.
		if (value instanceof Integer) {
			return (Integer) value;
		}
		try {
			return value == null ? 0 : Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 读取布尔值；没有保存过时返回 false
	 */
	public static boolean readBoolean(Context context, String key) {
		Object value = get(context).getAll().get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// A non-Boolean value is read from its text, so "TRUE" in any case gives true and anything
		// else gives false.
		return value != null && Boolean.parseBoolean(value.toString());
	}

	/**
	 * 删除一个键
	 */
	public static void delValue(Context context, String key) {
		get(context).edit().remove(key).commit();
	}
}
