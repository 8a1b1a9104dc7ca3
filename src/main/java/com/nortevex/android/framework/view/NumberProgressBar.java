/*
 * Horizontal progress bar made of a thick reached line, the percentage text right after it, and a
 * thin unreached line running to the right edge. mProgress always stays between 0 and mMax, and
 * mMax stays positive, so onDraw can divide by it.
 */
package com.nortevex.android.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带百分比数字的水平进度条: 已完成部分, 百分比文字, 未完成部分
 */
public class NumberProgressBar extends View {

	private int mMax = 100;
	private int mProgress = 0;

	private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mReachedHeight;
	private final float mUnreachedHeight;
	private final float mTextOffset;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mReachedHeight = dp(2f);
		mUnreachedHeight = dp(1f);
		mTextOffset = dp(3f);
		int reached = Color.rgb(66, 145, 241);
		mReachedPaint.setColor(reached);
		mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
		mTextPaint.setColor(reached);
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
				getResources().getDisplayMetrics()));
	}

	private float dp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	public void setMax(int max) {
		if (max > 0) {
			mMax = max;
			// Lowering the maximum clamps the current progress, so the percentage never exceeds
			// 100.
			if (mProgress > mMax) {
				mProgress = mMax;
			}
			invalidate();
		}
	}

	public int getMax() {
		return mMax;
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(progress, mMax));
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	public void incrementProgressBy(int by) {
		if (by > 0) {
			setProgress(mProgress + by);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int textHeight = (int) Math.ceil(mTextPaint.descent() - mTextPaint.ascent());
		// Height is the taller of the text and the thicker line, plus padding; the width is left
		// to the parent through resolveSize.
		int h = Math.max(textHeight, (int) Math.ceil(Math.max(mReachedHeight, mUnreachedHeight)))
				+ getPaddingTop() + getPaddingBottom();
		int w = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Integer division rounds down: progress 37 of max 200 shows "18%".
		String text = (mProgress * 100 / mMax) + "%";
		float textWidth = mTextPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		// Room for the lines is the content width minus the text and a gap on each side of it.
		// Example: 300px wide, no padding, 40px text and 6px gaps leave 248px; progress 50 of 100
		// ends the reached line at 124, starts the text at 130 and the unreached line at 176.
		float barWidth = right - left - textWidth - mTextOffset * 2;
		float reachedEnd = left + Math.max(0f, barWidth) * mProgress / mMax;
		if (mProgress > 0) {
			canvas.drawRect(left, centerY - mReachedHeight / 2, reachedEnd, centerY + mReachedHeight / 2, mReachedPaint);
		}
		// At zero progress no reached line is drawn and the text starts at the left edge.
		float textStart = mProgress > 0 ? reachedEnd + mTextOffset : left;
		canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
		float unreachedStart = textStart + textWidth + mTextOffset;
		// The unreached line is skipped when the text already reaches the right edge.
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - mUnreachedHeight / 2, right, centerY + mUnreachedHeight / 2,
					mUnreachedPaint);
		}
	}
}
