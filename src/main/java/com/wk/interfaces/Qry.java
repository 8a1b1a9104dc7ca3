/*
 * Callback contract between a screen and Controller: doQuery starts the requests, and results come
 * back tagged with a request id.
 */
package com.wk.interfaces;

/** 向服务器请求的页面: Controller在请求前后调用showSuggestMsg, 应答后调用isSucceed与showResult */
public interface Qry {
	void doQuery();

	void showSuggestMsg();

	void isSucceed(int id, boolean isSucceed);

	void showResult(int id, Object obj);
}
