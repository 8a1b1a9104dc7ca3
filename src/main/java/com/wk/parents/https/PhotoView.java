package com.wk.parents.https;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图页的图片视图: 按照片的拍摄方向转正显示。
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 顺时针转degree度显示 */
	public void setDegree(int degree) {
		setRotation(degree);
	}
}
