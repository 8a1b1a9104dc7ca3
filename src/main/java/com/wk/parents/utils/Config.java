/*
 * Gives the three server base addresses. Each getter calls host with its key and string resource,
 * and host needs the application instance to exist first.
 */
package com.wk.parents.utils;

import android.content.Context;
import android.text.TextUtils;

import com.miretor.android.smartcampus.R;
import com.nortevex.android.utils.SharedData;
import com.wk.parents.application.ParentsAssistantApplication;

/**
 * 家长端的服务器地址: 取应用存储中的同名键(测试与启动脚本写入), 没有时取res/values/settings.xml。
 */
public class Config {

	public static String getOpenApi() {
		return host("wk_open_api", R.string.wk_open_api);
	}

	public static String getPublicServer() {
		return host("wk_public_server", R.string.wk_public_server);
	}

	public static String getFileServer() {
		return host("wk_file_server", R.string.wk_file_server);
	}

	private static String host(String key, int res) {
		Context context = ParentsAssistantApplication.getInstance();
		String value = SharedData.readString(context, key);
		// Only a non-empty stored value overrides; null or an empty value falls back to the
		// resource, so clearing the key restores the default.
		return TextUtils.isEmpty(value) ? context.getString(res) : value;
	}
}
