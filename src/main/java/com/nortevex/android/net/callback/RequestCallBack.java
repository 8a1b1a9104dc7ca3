/*
 * Receives the request callbacks on the main thread. onStart and onLoading default to doing
 * nothing, so subclasses only have to implement success and failure.
 */
package com.nortevex.android.net.callback;

import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.utils.exception.HttpException;

/**
 * 请求回调，全部在主线程执行
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/**
	 * @param total 总长度，未知时为 -1
	 * @param current 已传输长度
	 * @param isUploading 是否为上传
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
