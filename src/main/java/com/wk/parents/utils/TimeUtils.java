package com.wk.parents.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间的显示格式。
 */
public class TimeUtils {

	/** 现在的时刻, 如 "09:30"(列表"最后更新 :今天 "之后) */
	public static String getSystemTimeNow() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	/** 服务器的发送时间(秒)显示为 "2025-12-15 09:30" */
	public static String getTimeOut(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000));
	}
}
