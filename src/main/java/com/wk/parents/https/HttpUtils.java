/*
 * Shared network helpers: a connectivity check, and a POST sent through one static asynchronous
 * client used by every caller.
 */
package com.wk.parents.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtils {
	/**
	 * A single client is shared by every post call in the app.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		// Returns at once; the handler's callbacks report the result later.
		client.post(url, params, handler);
	}
}
