package com.nortevex.android.img.callback;

/**
 * 图片来源
 */
public enum BitmapLoadFrom {
	/** 内存缓存 */
	MEMORY_CACHE,
	/** 网络(uri) */
	URI
}
