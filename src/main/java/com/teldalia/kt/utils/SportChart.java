/*
 * Adds a full-size ChartView to the given RelativeLayout and redraws it whenever setView supplies
 * new values and a mode. The chart scales the values to the view height, joins them with a line,
 * and labels each point below. The label is its index counted from 1 or, in mode 1, a weekday
 * name.
 */
package com.teldalia.kt.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 运动曲线: 在给定的RelativeLayout中画出纵坐标points的折线; mode 0按日(横坐标为序号), 1按周(横坐标为星期)
 */
public class SportChart {
	private static final String[] WEEK = { "一", "二", "三", "四", "五", "六", "日" };
	private final ChartView mView;

	public SportChart(Context context, RelativeLayout group) {
		mView = new ChartView(context);
		group.addView(mView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	public void setView(double[] points, int mode) {
		// The array is stored as given, so later changes to it show on the next redraw.
		mView.points = points;
		mView.mode = mode;
		mView.invalidate();
	}

	private static class ChartView extends View {
		double[] points;
		int mode;
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path mPath = new Path();

		ChartView(Context context) {
			super(context);
			mPaint.setTextSize(10 * context.getResources().getDisplayMetrics().density);
			mPaint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (points == null || points.length == 0)
				return;
			// Starting the maximum at 1 keeps values below 1 from being stretched to full height,
			// and avoids dividing by zero when all values are 0.
			double max = 1;
			for (double p : points)
				max = Math.max(max, p);
			// The plot spans from text down to bottom vertically. For example, text size 20 and
			// height 200 give bottom 170, and a value equal to the maximum lands at y = 20.
			float text = mPaint.getTextSize(), left = text, bottom = getHeight() - text * 1.5f;
			// A single point gets a step of 0 and sits at the left edge.
			float step = points.length > 1 ? (getWidth() - 2 * left) / (points.length - 1) : 0;
			mPath.reset();
			for (int i = 0; i < points.length; i++) {
				float x = left + i * step, y = (float) (bottom - (bottom - text) * points[i] / max);
				if (i == 0)
					mPath.moveTo(x, y);
				else
					mPath.lineTo(x, y);
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(Color.DKGRAY);
				// In mode 1, points beyond the seventh fall back to numeric labels.
				canvas.drawText(mode == 1 && i < WEEK.length ? WEEK[i] : String.valueOf(i + 1), x, getHeight() - 2, mPaint);
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(3);
			mPaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
			canvas.drawPath(mPath, mPaint);
		}
	}
}
