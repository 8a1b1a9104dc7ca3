/*
 * Keeps the horizontal scrollers of the score table in step. The view touched last is stored in
 * ScoreFragment.mTouchView, and only that view forwards its scroll changes. Views moved by syncing
 * do not forward, which stops scrolls from echoing back and forth.
 */
package com.miretor.android.smartcampus.score;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 成绩表的横向滚动条: 表头和每一行各一个;手指所在的那一个滚动时,通过ScoreFragment.onScrollChanged带动其余的一起滚动
 */
public class CHScrollView extends HorizontalScrollView {

	public CHScrollView(Context context) {
		super(context);
	}

	public CHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//记下正在被拖动的那一个
		ScoreFragment.mTouchView = this;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Scrolls caused by syncing also arrive here, but they are ignored because this is not the
		// touched view.
		if (ScoreFragment.mTouchView == this) {
			ScoreFragment.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
