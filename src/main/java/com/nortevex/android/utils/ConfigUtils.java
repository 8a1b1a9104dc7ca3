/*
 * Defines the five bottom-tab tags and seeds the stored server addresses and ports. initHost
 * copies each string resource into SharedData under a key of the same name.
 */
package com.nortevex.android.utils;

import android.content.Context;

import com.nortevex.android.framework.R;

/**
 * 配置：底部标签与服务器地址
 */
public class ConfigUtils {

	/** 五个标签页的 tag **/
	public static final String[] TAB = { "tabA", "tabB", "tabC", "tabD", "tabE" };

	/**
	 * 把 res/values/settings.xml 中的服务器地址写入 SharedData（同名键）；已有值的键保持不变
	 */
	public static void initHost(Context context) {
		setHost(context, "http_host1", R.string.http_host1);
		setHost(context, "http_host2", R.string.http_host2);
		setHost(context, "http_host_pic", R.string.http_host_pic);
		setHost(context, "http_notice", R.string.http_notice);
		setHost(context, "socket_host", R.string.socket_host);
		setHost(context, "socket_port1", R.string.socket_port1);
		setHost(context, "socket_port2", R.string.socket_port2);
	}

	private static void setHost(Context context, String key, int res) {
		// The resource value is written only when ValidateUtils.isNullStr accepts the stored
		// value, so a saved value is not overwritten by later calls.
		if (ValidateUtils.isNullStr(SharedData.readString(context, key))) {
			SharedData.addString(context, key, context.getString(res));
		}
	}
}
