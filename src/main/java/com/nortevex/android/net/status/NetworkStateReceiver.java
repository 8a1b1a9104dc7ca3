/*
 * Listens for connectivity-change broadcasts and fans each one out to a static, process-wide list
 * of observers. A connected network sends onConnect with its type to every observer, and anything
 * else sends onDisConnect.
 */
package com.nortevex.android.net.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 网络变化广播（android.net.conn.CONNECTIVITY_CHANGE），通知已注册的观察者
 */
public class NetworkStateReceiver extends BroadcastReceiver {

	public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * This list is shared by every receiver instance, and all access to it goes through its own
	 * lock.
	 */
	private static final ArrayList<NetChangeObserver> mObservers = new ArrayList<NetChangeObserver>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, so a receiver registered for several actions reacts only to
		// this one.
		if (intent == null || !ACTION.equals(intent.getAction())) {
			return;
		}
		ArrayList<NetChangeObserver> observers;
		synchronized (mObservers) {
			// The observers are notified from a snapshot taken outside the lock. An observer can
			// therefore register or remove observers during a callback, and a slow observer never
			// blocks registration.
			observers = new ArrayList<NetChangeObserver>(mObservers);
		}
		if (NetWorkUtils.isNetworkConnected(context)) {
			NetWorkUtils.netType type = NetWorkUtils.getAPNType(context);
			for (NetChangeObserver observer : observers) {
				observer.onConnect(type);
			}
		} else {
			for (NetChangeObserver observer : observers) {
				observer.onDisConnect();
			}
		}
	}

	public static void registerObserver(NetChangeObserver observer) {
		synchronized (mObservers) {
			// Null and duplicate observers, judged by equals, are ignored, so each observer is
			// notified at most once per broadcast.
			if (observer != null && !mObservers.contains(observer)) {
				mObservers.add(observer);
			}
		}
	}

	public static void removeObserver(NetChangeObserver observer) {
		synchronized (mObservers) {
			mObservers.remove(observer);
		}
	}
}
