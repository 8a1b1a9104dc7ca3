/*
 * Starts the phone and messaging apps for a number through intents.
 */
package com.nortevex.android.framework.system;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 系统功能: 拨打电话, 发送短信
 */
public class SoftInfo {

	/**
	 * 拨打电话; 没有拨号权限时打开拨号界面
	 * @param activity
	 * @param phone
	 */
	public static void playNumber(Activity activity, String phone) {
		Uri uri = Uri.parse("tel:" + phone);
		String action = Intent.ACTION_DIAL;
		// ACTION_CALL dials at once and needs CALL_PHONE; without that permission ACTION_DIAL only
		// opens the dialer with the number filled in.
		if (activity.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
			action = Intent.ACTION_CALL;
		}
		activity.startActivity(new Intent(action, uri));
	}

	/**
	 * 发送短信
	 * @param activity
	 * @param phone
	 */
	public static void sendMsg(Activity activity, String phone) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
		// The sms_body extra is set to an empty string, so the message text starts blank.
		intent.putExtra("sms_body", "");
		activity.startActivity(intent);
	}
}
