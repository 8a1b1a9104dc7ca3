// Stand-in for the cwtcm watch device SDK (not served): no device service and no watch screen.
// It keeps the uids registered in this process; login of a registered uid succeeds, login of any
// other uid fails with code 105 (not registered), and register records the uid and succeeds.
// Results arrive later on the main thread, as the SDK's network answers do. startLove opens no
// screen; it counts its calls in startCount for tests.
package com.cwtcm.kt.sdk;

import java.util.HashSet;
import java.util.Set;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LoveSdk {
	public static final int ERR_NOT_REGISTERED = 105;
	private static final Set<String> sRegistered = new HashSet<String>();
	public static int startCount;

	public static void initApplition(Application application) {
	}

	public static void init(Context context) {
	}

	public static void login(Context context, final String uid, final ILoveNetWork listener) {
		post(new Runnable() {
			@Override
			public void run() {
				boolean registered;
				synchronized (sRegistered) {
					registered = sRegistered.contains(uid);
				}
				if (registered)
					listener.getNetSucceed();
				else
					listener.requestErr(ERR_NOT_REGISTERED, "user not registered");
			}
		});
	}

	public static void register(Context context, final String uid, final ILoveNetWork listener) {
		synchronized (sRegistered) {
			sRegistered.add(uid);
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.getNetSucceed();
			}
		});
	}

	public static void startLove(Context context) {
		startCount++;
	}

	public static void endSocket(Context context) {
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
