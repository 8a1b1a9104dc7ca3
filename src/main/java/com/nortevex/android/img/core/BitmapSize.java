/*
 * An immutable width and height pair in pixels; for example, width 480 and height 800 print as
 * "480x800".
 */
package com.nortevex.android.img.core;

/**
 * 图片的最大宽高(像素)
 */
public class BitmapSize {
	private final int width;
	private final int height;

	public BitmapSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
