package com.nortevex.android.framework.utils;

import com.umeng.update.UpdateResponse;

/**
 * 更新配置: 保存最近一次更新检查的结果
 */
public class UpdateConfig {
	/**
	 * 最近一次更新检查返回的信息, 没有时为null
	 */
	public static UpdateResponse mResponse;
}
