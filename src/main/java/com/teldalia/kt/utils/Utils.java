/*
 * Sets a window's layout width to a fraction of the screen width; for example, scale 0.8 on 1080
 * pixels gives 864.
 */
package com.teldalia.kt.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * 工具
 */
public class Utils {

	/**
	 * 对话框的宽度为屏幕宽度的scale倍
	 */
	public static void setParams(WindowManager.LayoutParams lay, Context context, double scale) {
		lay.width = (int) (context.getResources().getDisplayMetrics().widthPixels * scale);
	}
}
