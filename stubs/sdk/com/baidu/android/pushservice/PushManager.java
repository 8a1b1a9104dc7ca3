// Stand-in for the Baidu push service SDK (not served): connects to nothing. startWork turns push
// on for the app (kept in its preferences, as the service keeps it across starts); the api key
// and tags the app registers are kept in statics that a test can read.
package com.baidu.android.pushservice;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class PushManager {
	private static final String PREFS = "push_stand_in";
	/** Api key of the last startWork, null until push is started. */
	public static String apiKey;
	/** Tags of the last setTags. */
	public static List<String> tags = new ArrayList<String>();

	public static boolean isPushEnabled(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", false);
	}

	/**
	 * loginType is ignored and nothing binds to a push server; only the key and the enabled flag
	 * are kept.
	 */
	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", true).commit();
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
	}

	public static void setTags(Context context, List<String> list) {
		tags = new ArrayList<String>(list);
	}
}
