/*
 * Picker that keeps one current index plus a pixel offset from the centre row; drags and flings
 * both go through moveBy, which changes the index whenever the offset passes half a row. After a
 * gesture or fling ends, snap animates the offset back to zero so the current row sits centred.
 * Each index change posts CHANGE_FLAG to the handler given to setColor, and receivers read
 * getCurrentItem.
 */
package com.nortevex.android.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 滚轮选择控件: 上下拖动或快速滑动选择一项, 中间一行为当前项。
 * 当前项改变时向setColor传入的Handler发送what为CHANGE_FLAG(1001)的消息。
 */
public class WheelView extends View {

	/** 当前项改变的消息 */
	public static final int CHANGE_FLAG = 1001;
	/** 可见行数 */
	private static final int VISIBLE_ITEMS = 5;
	/** 回到整行位置的动画时长 */
	private static final int SNAP_DURATION = 200;

	/** 文字大小, 以320dpi屏幕的像素计 */
	public int TEXT_SIZE = 30;

	private WheelAdapter mAdapter;
	private int mCurrentItem = 0;
	private int mTextColor = Color.GRAY;
	private int mSelTextColor = Color.BLACK;
	private Drawable mCenterDrawable;
	private int mBgColor = Color.TRANSPARENT;
	private Handler mHandler;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 当前项相对中间行的位移, 正数向下 */
	private float mOffset = 0;
	private final Scroller mScroller;
	/**
	 * The Scroller starts from 0 for both flings and snaps; this holds its last reported y, so
	 * computeScroll passes only the step since then.
	 */
	private int mLastScrollY;
	/**
	 * While a finger is down no snap starts; the snap follows on release.
	 */
	private boolean mTouching;
	private final GestureDetector mGesture;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous point minus the current one, hence the minus sign:
				// dragging down makes the offset positive.
				moveBy(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastScrollY = 0;
				// Wide bounds leave stopping to the velocity; moveBy stops the fling sooner at
				// either end of the list.
				mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
	}

	/**
	 * 设置颜色与选择改变的接收者
	 * @param textColor 普通项文字颜色
	 * @param selTextColor 当前项文字颜色
	 * @param centerDrawable 当前项背景
	 * @param bgColor 背景颜色
	 * @param handler 当前项改变时收到what为1001的消息
	 */
	public void setColor(int textColor, int selTextColor, Drawable centerDrawable, int bgColor, Handler handler) {
		mTextColor = textColor;
		mSelTextColor = selTextColor;
		mCenterDrawable = centerDrawable;
		mBgColor = bgColor;
		mHandler = handler;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * 设置数据; 当前项保留, 超出新数据范围时取最后一项
	 */
	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		int count = getCount();
		// An empty adapter leaves index 0, and no change message is sent here.
		if (mCurrentItem >= count) {
			mCurrentItem = Math.max(0, count - 1);
		}
		mScroller.forceFinished(true);
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 设置当前项; 超出范围时忽略
	 */
	public void setCurrentItem(int index) {
		if (index < 0 || (mAdapter != null && index >= getCount())) {
			return;
		}
		mScroller.forceFinished(true);
		mOffset = 0;
		if (index != mCurrentItem) {
			mCurrentItem = index;
			notifyChanged();
		}
		invalidate();
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	private void notifyChanged() {
		if (mHandler != null) {
			// Removing a pending message first leaves at most one queued during rapid changes.
			mHandler.removeMessages(CHANGE_FLAG);
			mHandler.sendEmptyMessage(CHANGE_FLAG);
		}
	}

	private float getTextSizePx() {
		// TEXT_SIZE counts pixels at density 2: density 3 gives 45px text for the default 30, and
		// each row is twice that, 90px.
		return TEXT_SIZE * getResources().getDisplayMetrics().density / 2f;
	}

	private int getItemHeight() {
		return Math.max(1, (int) (getTextSizePx() * 2));
	}

	/**
	 * 按手指移动的距离滚动, 经过半行时切换当前项
	 */
	private void moveBy(float dy) {
		int itemHeight = getItemHeight();
		int count = getCount();
		int old = mCurrentItem;
		mOffset += dy;
		// Example with 60px rows: index 3 at offset 20 moved by 15 reaches 35, past 30, so the
		// index becomes 2 and the offset -25.
		while (mOffset > itemHeight / 2f && mCurrentItem > 0) {
			mCurrentItem--;
			mOffset -= itemHeight;
		}
		while (mOffset < -itemHeight / 2f && mCurrentItem < count - 1) {
			mCurrentItem++;
			mOffset += itemHeight;
		}
		// 到达两端时不再继续
		float limit = itemHeight / 2f;
		// At the first or last item the loops cannot move on, so the offset is capped at half a
		// row and the fling is stopped.
		if (mOffset > limit) {
			mOffset = limit;
			mScroller.forceFinished(true);
		} else if (mOffset < -limit) {
			mOffset = -limit;
			mScroller.forceFinished(true);
		}
		if (old != mCurrentItem) {
			notifyChanged();
		}
		invalidate();
	}

	private void snap() {
		if (Math.abs(mOffset) < 1) {
			mOffset = 0;
		} else {
			mLastScrollY = 0;
			mScroller.startScroll(0, 0, 0, Math.round(-mOffset), SNAP_DURATION);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each scroller step feeds its delta to moveBy; when the scroller is idle and the finger
		// is up, any remaining offset is snapped away.
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			moveBy(y - mLastScrollY);
			mLastScrollY = y;
			if (mScroller.isFinished() && !mTouching) {
				snap();
			}
			invalidate();
		} else if (!mTouching && mOffset != 0) {
			snap();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			break;
		}
		mGesture.onTouchEvent(event);
		// A release without a fling snaps at once; after a fling, computeScroll snaps when it
		// ends.
		if (!mTouching && mScroller.isFinished()) {
			snap();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mPaint.setTextSize(getTextSizePx());
		int width = 0;
		// Width comes from the widest of at most the first 100 items, plus one row height and
		// padding; height is five rows plus padding.
		int count = Math.min(getCount(), 100);
		for (int i = 0; i < count; i++) {
			String item = mAdapter.getItem(i);
			if (item != null) {
				width = Math.max(width, (int) Math.ceil(mPaint.measureText(item)));
			}
		}
		width += getItemHeight() + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(mBgColor);
		int itemHeight = getItemHeight();
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		if (mCenterDrawable != null) {
			mCenterDrawable.setBounds(0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
			mCenterDrawable.draw(canvas);
		}
		int count = getCount();
		if (count == 0) {
			return;
		}
		mPaint.setTextSize(getTextSizePx());
		float baseline = -(mPaint.descent() + mPaint.ascent()) / 2;
		// Three rows are drawn on each side of the centre although two fit, so a row sliding in
		// while the offset is nonzero is already painted.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			String item = mAdapter.getItem(index);
			if (item == null) {
				continue;
			}
			float y = centerY + i * itemHeight + mOffset;
			// Distance from the centre in rows; anything under half a row gets the selected
			// colour.
			float distance = Math.abs(y - centerY) / itemHeight;
			mPaint.setColor(distance < 0.5f ? mSelTextColor : mTextColor);
			// 离中间越远越淡
			int alpha = (int) (Color.alpha(mPaint.getColor()) * Math.max(0.2f, 1f - distance * 0.3f));
			// Alpha shrinks by 0.3 per row down to a floor of 0.2: a row one away keeps 70%, two
			// away 40%, and three away 20%.
			mPaint.setAlpha(alpha);
			canvas.drawText(item, centerX, y + baseline, mPaint);
		}
	}

	/**
	 * 滚轮数据
	 */
	public interface WheelAdapter {
		/**
		 * 项数
		 */
		public int getItemsCount();

		/**
		 * 第index项的文字, 超出范围时为null
		 */
		public String getItem(int index);

		/**
		 * 最长文字的长度, -1表示不限
		 */
		public int getMaximumLength();
	}
}
