package com.nortevex.android.img.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nortevex.android.img.bitmap.BitmapDisplayConfig;

/**
 * 图片加载结果, 在主线程回调
 */
public abstract class BitmapLoadCallBack<T extends View> {

	/**
	 * 加载成功
	 */
	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

	/**
	 * 加载失败
	 * @param drawable 失败时显示的图片
	 */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
