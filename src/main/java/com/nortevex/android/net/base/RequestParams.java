/*
 * Collects name/value pairs in insertion order and renders them as a UTF-8 URL-encoded form;
 * HttpUtils sends it as a POST body or appends it to a GET query.
 */
package com.nortevex.android.net.base;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数：作为 application/x-www-form-urlencoded（UTF-8）请求体发送
 */
public class RequestParams {

	/**
	 * Duplicate names are kept, and each one appears in the output.
	 */
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/**
	 * URL 编码后的请求体 k1=v1&k2=v2
	 */
	public String getFormBody() {
		StringBuilder sb = new StringBuilder();
		try {
			for (String[] p : bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=');
				// A null value is sent as "name=". URLEncoder turns a space into "+", so "a b"
				// becomes "a+b".
				sb.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this branch is not reached in practice.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// This output is not encoded and is meant for display only; a null value shows as
			// "null".
			sb.append(p[0]).append('=').append(p[1]);
		}
		return sb.toString();
	}
}
