/*
 * Rotates the canvas about the view's centre before the ImageView draws, by the angle last given
 * to setDegree.
 */
package com.wk.parents.https;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图: 按照片的旋转角度(setDegree)转正后显示。
 */
public class PhotoView extends ImageView {

	private int degree;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDegree(int degree) {
		this.degree = degree;
		// invalidate makes the new angle show on the next draw.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Degrees turn clockwise; the starting value of 0 leaves the picture as it is.
		canvas.rotate(degree, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
