// Stand-in for the Qiniu cloud upload SDK (not served): the HTTP status of an upload and its error
// text (null when it succeeded).
package com.qiniu.android.http;

public final class ResponseInfo {
	public final int statusCode;
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}
}
