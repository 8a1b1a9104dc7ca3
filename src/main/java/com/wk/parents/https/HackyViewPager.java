/*
 * Passes touch interception on to ViewPager, but treats an IllegalArgumentException from it as no
 * interception.
 */
package com.wk.parents.https;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图的翻页器: 多点触控时ViewPager抛出的IllegalArgumentException不中断手势。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the event with the child view, so the gesture carries on
			// there.
			return false;
		}
	}
}
