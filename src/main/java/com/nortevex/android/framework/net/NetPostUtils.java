/*
 * Sends HTTP POST requests through one shared HttpUtils client. Each request URL is the host
 * string stored under "http_host2" plus a caller-supplied suffix. The response body goes to the
 * caller's listener on success, and a fixed error code goes to it on failure. Callers get the
 * single instance from onCreate before calling postMsg.
 */
package com.nortevex.android.framework.net;

import android.content.Context;

import com.nortevex.android.net.HttpUtils;
import com.nortevex.android.net.base.RequestParams;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.exception.HttpException;

public class NetPostUtils {
	private static NetPostUtils instance;
	private Context mContext;
	private static HttpUtils mNet;

	private NetPostUtils(Context context) {
		mContext = context;
		mNet = new HttpUtils();
	}

	/**
	 * Only the first call creates the instance. Later calls return it and ignore their context, so
	 * the first context is kept for reading the host.
	 */
	public static NetPostUtils onCreate(Context context) {
		if (instance == null) {
			instance = new NetPostUtils(context);
		}

		return instance;
	}

	/**
	 * Each call's result is delivered to the listener passed with that call.
	 */
	public void postMsg(String sufx, RequestParams param, final NetPostListener lis) {
		// param must not be null, because it is logged with toString before the request is sent.
		LogUtils.e("sufx:" + sufx + "param:" + param.toString());
		// Builds the URL by plain concatenation, so the stored host and sufx must supply any
		// separating slash themselves.
		String url = SharedData.readString(mContext, "http_host2");
		url += sufx;
		LogUtils.e("url:" + url);
		mNet.send(HttpRequest.HttpMethod.POST, url, param, new RequestCallBack<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				LogUtils.e("data:" + data);
				// The raw response string is handed on without parsing.
				lis.onPostResultSuccess(data);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("error:" + error + " | msg:" + msg);
				// Every failure reports the same code, -7, so the listener can't tell failure
				// causes apart. Those causes are only logged.
				lis.onPostResultFalse(-7);
			}
		});
	}

	public interface NetPostListener {
		void onPostResultSuccess(final String result);

		void onPostResultFalse(final int errorCode);
	}
}
