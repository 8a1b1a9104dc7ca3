package com.miretor.android.smartcampus.utils;

import android.content.Context;

import com.miretor.android.smartcampus.R;

/**
 * 常量:布局、缓存的键、错误信息
 */
public class Constant {

	/**
	 * 导航栏:左边图标、标题、右边按钮
	 */
	public static final int[] TOP_ID = { R.id.leftBtn, R.id.titleTxt, R.id.rightBtn };

	/**
	 * 第一次启动的导航页
	 */
	public static final int[] NAVIGATION_VIEW = { R.layout.navigation_one, R.layout.navigation_two, R.layout.navigation_three, R.layout.navigation_four };

	// 缓存(SharedData的键)
	public static final String CACHE_CONTACT = "cacheContact";
	public static final String CACHE_ME = "cacheMe";

	/**
	 * 网络请求的错误信息
	 */
	public static String getHttpError(Context context, int code) {
		switch (code) {
		case -1:
			return context.getString(R.string.errAccount);
		case -2:
			return context.getString(R.string.errPsw);
		case -4:
		case -5:
		case -6:
			return context.getString(R.string.errSession);
		case -7:
			return context.getString(R.string.errNet);
		default:
			return context.getString(R.string.errServer) + code;
		}
	}

	/**
	 * socket请求的错误信息
	 */
	public static String getErrStr(int status) {
		switch (status) {
		case 121:
			return "验证码错误!";
		case 122:
			return "该账号不存在!";
		case 123:
			return "该账号已注册!";
		default:
			return "请求失败,错误码:" + status;
		}
	}
}
