// Stand-in for the Umeng update SDK (not served): there is never a newer version. update and
// forceUpdate report "no update" (status 1) to the update listener on the main thread; nothing is
// downloaded and no dialog is shown.
package com.umeng.update;

import java.io.File;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener sUpdateListener;
	private static UmengDownloadListener sDownloadListener;
	private static UmengDialogButtonListener sDialogListener;
	/**
	 * sOnlyWifi and sAutoPopup are stored but never read here, unlike the Umeng agent, where they
	 * limit checks to Wi-Fi and let it pop up its own update dialog.
	 */
	private static boolean sOnlyWifi = true;
	private static boolean sAutoPopup = true;

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	/** The result arrives later on the main thread, to the listener set by then. */
	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengUpdateListener listener = sUpdateListener;
				if (listener != null)
					listener.onUpdateReturned(STATUS_NO_UPDATE, null);
			}
		});
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		sOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		sUpdateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		sDownloadListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		sDialogListener = listener;
	}

	/** Puts listeners and flags back to their defaults. */
	public static void setDefault() {
		sUpdateListener = null;
		sDownloadListener = null;
		sDialogListener = null;
		sOnlyWifi = true;
		sAutoPopup = true;
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}

	public static void ignoreUpdate(Context context, UpdateResponse response) {
	}

	/** Nothing is ever downloaded. */
	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}
}
