/*
 * A request handle that lets a caller stop a running request and silence all of its later
 * callbacks.
 */
package com.nortevex.android.net;

import java.net.HttpURLConnection;

/**
 * 一次请求的句柄；取消后不再回调
 */
public class HttpHandler<T> {

	private volatile boolean cancelled;
	private volatile HttpURLConnection conn;

	void setConnection(HttpURLConnection conn) {
		this.conn = conn;
		// Either this check or cancel sees the other's write, because both fields are volatile, so
		// a cancel that lands before the connection exists still disconnects it.
		if (cancelled) {
			conn.disconnect();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
		HttpURLConnection c = conn;
		if (c != null) {
			c.disconnect();
		}
	}
}
