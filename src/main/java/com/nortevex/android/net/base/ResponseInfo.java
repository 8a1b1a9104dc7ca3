/*
 * Wraps a request's result in a public final field that is set once.
 */
package com.nortevex.android.net.base;

/**
 * 请求结果：result 为响应文字（String）或下载的文件（File）
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
