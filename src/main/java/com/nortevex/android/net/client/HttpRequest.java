/*
 * Holds the request methods; HttpUtils sends the constant's name as the HTTP verb.
 */
package com.nortevex.android.net.client;

/**
 * 网络请求
 */
public class HttpRequest {

	/**
	 * 请求方式
	 */
	public enum HttpMethod {
		GET, POST
	}
}
