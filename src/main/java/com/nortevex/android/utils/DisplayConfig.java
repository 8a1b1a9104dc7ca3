/*
 * Captures the screen size in pixels once when it is created, and sizes views as a fraction of the
 * screen width.
 */
package com.nortevex.android.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸（像素）
 */
public class DisplayConfig {

	private int displayW;
	private int displayH;

	/**
	 * The size is read once, so an instance does not follow later rotation or resizing.
	 */
	private DisplayConfig(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		displayW = dm.widthPixels;
		displayH = dm.heightPixels;
	}

	public static DisplayConfig onCreate(Context context) {
		return new DisplayConfig(context);
	}

	public int getDisplayW() {
		return displayW;
	}

	public int getDisplayH() {
		return displayH;
	}

	/**
	 * 控件宽度设为屏幕宽度 / size
	 */
	public void setWidth(View view, double size) {
		// For example, a width of 1080 with size 3 gives 360; the result is truncated toward zero.
		int width = (int) (displayW / size);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			// A view without layout params gets new ones with this width and WRAP_CONTENT height.
			lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			lp.width = width;
		}
		view.setLayoutParams(lp);
	}
}
