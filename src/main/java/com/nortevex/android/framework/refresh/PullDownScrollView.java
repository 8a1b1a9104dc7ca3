/*
 * Vertical LinearLayout that puts the header from setPullDownElastic above the content with a
 * negative top margin and shows it by scrolling to negative y. A pull starts only when all content
 * is at its top; the header follows at half the finger's distance, and its height separates the
 * pull and release states. Releasing past it scrolls to show the full header and calls onRefresh;
 * finishRefresh scrolls back to zero.
 */
package com.nortevex.android.framework.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 下拉刷新容器: 内容在顶部时向下拖动露出头部, 超过头部高度后松开即刷新(onRefresh),
 * finishRefresh收起头部并显示更新时间
 */
public class PullDownScrollView extends LinearLayout {

	/** 拖动距离与头部移动距离之比 */
	private static final float RATIO = 2f;
	private static final int SCROLL_DURATION = 300;

	private IPullDownElastic mElastic;
	private View mHeader;
	private int mHeadHeight;
	private RefreshListener mRefreshListener;
	private int mState = IPullDownElastic.DONE;
	private final Scroller mScroller;
	private final int mTouchSlop;
	private float mDownY;
	/**
	 * True while this view owns the current gesture; set by onInterceptTouchEvent or onTouchEvent
	 * and cleared on up or cancel.
	 */
	private boolean mDragging;

	public PullDownScrollView(Context context) {
		this(context, null);
	}

	public PullDownScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/**
	 * 设置头部, 放在内容上方并隐藏
	 */
	public void setPullDownElastic(IPullDownElastic elastic) {
		if (mHeader != null) {
			removeView(mHeader);
		}
		mElastic = elastic;
		mHeader = elastic.getElasticLayout();
		mHeadHeight = elastic.getElasticHeight();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeadHeight);
		// A negative top margin equal to the height pushes the header above the top edge, so a
		// scrollY of -mHeadHeight shows it fully.
		lp.topMargin = -mHeadHeight;
		addView(mHeader, 0, lp);
		setState(IPullDownElastic.DONE, false);
		// Stops any running scroll and resets to the hidden position in case a previous header was
		// showing.
		mScroller.forceFinished(true);
		scrollTo(0, 0);
	}

	/**
	 * 刷新结束: 收起头部并显示更新时间
	 * @param text 更新时间文字
	 */
	public void finishRefresh(String text) {
		if (mElastic == null) {
			return;
		}
		mElastic.setLastUpdateText(text);
		mElastic.showLastUpdate(View.VISIBLE);
		setState(IPullDownElastic.DONE, true);
		smoothScrollTo(0);
	}

	private void setState(int state, boolean isAuto) {
		mState = state;
		mElastic.changeElasticState(state, isAuto);
	}

	private void smoothScrollTo(int y) {
		mScroller.forceFinished(true);
		mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * 内容能否继续向上滚动(未到顶部)
	 */
	private boolean canContentScrollUp(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view.canScrollVertically(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canContentScrollUp(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean canPull() {
		if (mElastic == null || mState == IPullDownElastic.REFRESHING) {
			return false;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeader && canContentScrollUp(child)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move larger than the touch slop starts a pull; returning true then
			// takes the rest of the gesture from the children.
			if (!mDragging && ev.getY() - mDownY > mTouchSlop && canPull()) {
				mDragging = true;
				// Moving the start point by the slop makes the header begin at zero instead of
				// jumping by the slop distance.
				mDownY += mTouchSlop;
				mScroller.forceFinished(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Reached when no child took the down event; the gesture is kept only if the content
			// is already at its top.
			mDragging = canPull();
			return mDragging;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				return false;
			}
			// Example: a 120px header needs a 240px finger move before dist reaches 120 and the
			// state becomes RELEASE_To_REFRESH; upward moves clamp to 0.
			int dist = (int) Math.max(0, (ev.getY() - mDownY) / RATIO);
			scrollTo(0, -dist);
			if (dist >= mHeadHeight) {
				if (mState != IPullDownElastic.RELEASE_To_REFRESH) {
					setState(IPullDownElastic.RELEASE_To_REFRESH, false);
				}
			} else if (mState != IPullDownElastic.PULL_To_REFRESH) {
				setState(IPullDownElastic.PULL_To_REFRESH, false);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mDragging) {
				return false;
			}
			mDragging = false;
			if (mState == IPullDownElastic.RELEASE_To_REFRESH) {
				setState(IPullDownElastic.REFRESHING, true);
				// Stays scrolled to show the whole header while refreshing; only finishRefresh
				// scrolls it back, so the listener has to call it.
				smoothScrollTo(-mHeadHeight);
				playSoundEffect(SoundEffectConstants.CLICK);
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh(this);
				}
			} else {
				setState(IPullDownElastic.DONE, true);
				smoothScrollTo(0);
			}
			return true;
		}
		return mDragging;
	}

	public interface RefreshListener {
		/**
		 * 开始刷新
		 */
		public void onRefresh(PullDownScrollView view);
	}
}
