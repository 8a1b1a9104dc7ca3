/*
 * Answers connectivity questions from the active network reported by ConnectivityManager, and
 * opens the system wireless settings screen.
 */
package com.nortevex.android.net.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态
 */
public class NetWorkUtils {

	/**
	 * 网络类型
	 */
	public enum netType {
		wifi, mobile, noneNet
	}

	private static NetworkInfo getActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager yields null, which every caller treats as no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActive(context);
		return info != null && info.isConnected();
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActive(context);
		// Unlike isNetworkConnected, this also requires isAvailable.
		return info != null && info.isAvailable() && info.isConnected();
	}

	/**
	 * 当前网络类型
	 */
	public static netType getAPNType(Context context) {
		NetworkInfo info = getActive(context);
		// A disconnected or absent network maps to noneNet before the type is examined.
		if (info == null || !info.isConnected()) {
			return netType.noneNet;
		}
		// Any connected type other than WiFi, such as Ethernet, is reported as mobile.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? netType.wifi : netType.mobile;
	}

	/**
	 * 打开系统的网络设置
	 */
	public static void openNetSet(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// The flag is set so the settings screen opens in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
