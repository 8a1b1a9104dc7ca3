/*
 * Plain holder for an id, a URL and request parameters; the fields are public and first set in the
 * constructor.
 */
package com.wk.parents.https;

import com.loopj.android.http.RequestParams;

/** 一次请求: JsonParse的编号、地址和参数 */
public class HttpQry {
	public int id;
	public String url;
	public RequestParams params;

	public HttpQry(int id, String url, RequestParams params) {
		this.id = id;
		this.url = url;
		this.params = params;
	}
}
