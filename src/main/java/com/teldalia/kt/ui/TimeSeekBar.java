/*
 * Five-stop slider for choosing an interval. The stops are spread evenly between r and width - r,
 * and a touch snaps to the nearest one. setPosition clamps the stop, redraws, and reports that
 * stop's minutes to Ichange. The knob is a circle of radius height/4 on a grey line, with minute
 * labels along the bottom edge.
 */
package com.teldalia.kt.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 定位间隔的滑动条: 五个档位(0-4)对应3、5、10、20、30分钟, 拖动或点击停在最近的档位, 每次改变档位都通知Ichange(分钟数)
 */
public class TimeSeekBar extends View {
	private static final int[] MINUTES = { 3, 5, 10, 20, 30 };
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mPosition;
	private Ichange mIchange;

	public TimeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setIchange(Ichange ichange) {
		mIchange = ichange;
	}

	/**
	 * 选中档位, 并通知监听
	 */
	public void setPosition(int position) {
		// Clamped to 0..4, so -1 selects 3 minutes and 9 selects 30.
		mPosition = Math.max(0, Math.min(MINUTES.length - 1, position));
		invalidate();
		// The listener is told on every setPosition call, including initWebit and repeats of the
		// same stop.
		if (mIchange != null)
			mIchange.change(MINUTES[mPosition]);
	}

	/**
	 * 布局完成后选中position(档位的位置按宽度计算)
	 */
	public void initWebit(int position) {
		// This only selects the stop; stop positions are computed from the current width at draw
		// and touch time.
		setPosition(position);
	}

	/** 当前档位(0-4) */
	public int getValue() {
		return mPosition;
	}

	private float radius() {
		return getHeight() / 4f;
	}

	/** 档位i的横坐标 */
	private float nodeX(int i) {
		float r = radius();
		// For example, width 400 and height 40 give r = 10 and stops at 10, 105, 200, 295 and 390.
		return r + i * (getWidth() - 2 * r) / (MINUTES.length - 1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch action (down, move or up) picks the stop with the smallest horizontal
		// distance; on a tie the lower index is kept.
		int nearest = 0;
		for (int i = 1; i < MINUTES.length; i++)
			if (Math.abs(event.getX() - nodeX(i)) < Math.abs(event.getX() - nodeX(nearest)))
				nearest = i;
		// The listener hears only real changes of stop coming from touch.
		if (nearest != mPosition)
			setPosition(nearest);
		// Returning true keeps the move and up events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius(), y = r;
		mPaint.setColor(Color.LTGRAY);
		mPaint.setStrokeWidth(r / 3);
		canvas.drawLine(nodeX(0), y, nodeX(MINUTES.length - 1), y, mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < MINUTES.length; i++) {
			mPaint.setColor(Color.DKGRAY);
			canvas.drawText(String.valueOf(MINUTES[i]), nodeX(i), getHeight() - 2, mPaint);
		}
		mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		canvas.drawCircle(nodeX(mPosition), y, r, mPaint);
	}

	public interface Ichange {
		void change(int min);
	}
}
