package com.wk.parents.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 时间的显示; 服务器的时间为秒数 */
public class TimeUtils {

	/** 现在的时分, 如"08:30"(下拉刷新的"最后更新") */
	public static String getSystemTimeNow() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	/** 秒数转为"yyyy-MM-dd HH:mm" */
	public static String getTimeOut(long seconds) {
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	/** 秒数转为主页消息行的时间, 与StaticConst.myGetTime相同 */
	public static String getTimeOutNew(long seconds) {
		return format("yyyy-MM-dd HH:mm", seconds);
	}

	/** 秒数转为聊天气泡上的"MM-dd HH:mm" */
	public static String getTimesOut(long seconds) {
		return format("MM-dd HH:mm", seconds);
	}

	private static String format(String pattern, long seconds) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}
}
