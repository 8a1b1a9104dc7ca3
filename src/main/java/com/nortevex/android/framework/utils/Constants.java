/*
 * Holds shared compile-time constants: a debug switch, an integer limit, and three string
 * identifiers, two of them dotted action-style names and one a plain key.
 */
package com.nortevex.android.framework.utils;

public class Constants {
	
	/**
	 * 是否debug
	 */
	public static final  boolean ISDEBUG = true;
	
	/**
	 * Dialog ,Toast,Loading等，最大数
	 */
	public static final  int MAX_VALUE = 300000;
	
	/**
	 * 退出登录
	 */
	public static final String LOGOUT_ACTION="com.nortevex.android.logout.action";
	
	
	/**
	 * 热点信息服务并重新绑定中的标识。
	 */
	public static final String PUSH_ACTION = "com.nortevex.android.push.action";
	
	/**
	 * 服务停止标识
	 */
	public static final String IS_STOP = "isStop"; 
}
