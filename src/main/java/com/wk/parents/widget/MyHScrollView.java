/*
 * A HorizontalScrollView that passes every scroll change on to any number of registered listeners,
 * so other views can follow it to the same offset.
 */
package com.wk.parents.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表的横向滚动: 表头滚动时把位置告诉每个登记的监听者(各行随之滚到同一位置)。
 */
public class MyHScrollView extends HorizontalScrollView {
	/**
	 * Listeners are never removed, and a listener added twice is called twice.
	 */
	private final List<OnScrollChangedListener> listeners = new ArrayList<OnScrollChangedListener>();

	public MyHScrollView(Context context) {
		super(context);
	}

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// super runs first so the view's own scroll state is current before the listeners, called
		// in registration order, see the new offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		for (OnScrollChangedListener listener : listeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
