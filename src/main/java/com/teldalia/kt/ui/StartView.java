/*
 * View that draws five stars in equal cells across its width. The first mScore stars are filled
 * with the lit colour and the rest light grey. setScore clamps its value to 0..5 and redraws.
 */
package com.teldalia.kt.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 运动星级: 五颗星, 前score颗点亮
 */
public class StartView extends View {
	private static final int MAX = 5;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private int mScore;

	public StartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScore(int score) {
		mScore = Math.max(0, Math.min(MAX, score));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the smaller of the height and one cell width. For example, 300 by 40
		// gives cells 60 wide and r = 20.
		float r = Math.min(getHeight(), getWidth() / (float) MAX) / 2f;
		for (int i = 0; i < MAX; i++) {
			float cx = getWidth() * (2 * i + 1) / (2f * MAX), cy = getHeight() / 2f;
			mPath.reset();
			// Ten vertices 36 degrees apart, starting straight up, alternating between the outer
			// radius r and the inner radius 0.4 r.
			for (int k = 0; k < 10; k++) {
				double a = Math.PI * k / 5 - Math.PI / 2;
				float len = k % 2 == 0 ? r : r * 0.4f;
				float x = cx + (float) (len * Math.cos(a)), y = cy + (float) (len * Math.sin(a));
				if (k == 0)
					mPath.moveTo(x, y);
				else
					mPath.lineTo(x, y);
			}
			mPath.close();
			mPaint.setColor(i < mScore ? Color.rgb(0xFF, 0xB3, 0x00) : Color.LTGRAY);
			canvas.drawPath(mPath, mPaint);
		}
	}
}
