/*
 * Holds a shared dialog width and a timestamp formatter.
 */
package com.wk.parents.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StaticConst {
	/** 自定义对话框的宽度, BaseActivity按屏幕宽度设置 */
	public static int windos_Width_;

	/** 服务器的秒数时间戳转为"yyyy-MM-dd HH:mm", 不是数字时原样返回 */
	public static String myGetTime(String time) {
		try {
			// Seconds become milliseconds for Date; e.g. "60" gives one minute past the epoch,
			// shown in the device's time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time) * 1000));
		} catch (NumberFormatException e) {
			return time;
		}
	}
}
