/*
 * Holds the display options for one image load: the drawables shown while loading and after a
 * failure, EXIF-based rotation, and a maximum decode size. The values are only stored and returned
 * here, and nothing is checked.
 */
package com.nortevex.android.img.bitmap;

import android.graphics.drawable.Drawable;

import com.nortevex.android.img.core.BitmapSize;

/**
 * 图片显示配置
 */
public class BitmapDisplayConfig {
	/**
	 * Starts as null until it is set.
	 */
	private Drawable loadingDrawable;
	private Drawable loadFailedDrawable;
	/**
	 * Defaults to false, so no rotation happens unless it is enabled.
	 */
	private boolean autoRotation;
	private BitmapSize bitmapMaxSize;

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}

	public Drawable getLoadFailedDrawable() {
		return loadFailedDrawable;
	}

	public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
		this.loadFailedDrawable = loadFailedDrawable;
	}

	public boolean isAutoRotation() {
		return autoRotation;
	}

	/**
	 * 按图片的EXIF方向自动旋转
	 */
	public void setAutoRotation(boolean autoRotation) {
		this.autoRotation = autoRotation;
	}

	public BitmapSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}

	/**
	 * 解码时缩小到不超过该尺寸
	 */
	public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}
}
