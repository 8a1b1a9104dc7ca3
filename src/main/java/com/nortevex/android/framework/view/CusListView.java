/*
 * ListView that grows to the height of all its items, for use inside scrolling parents or beside
 * other lists.
 */
package com.nortevex.android.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 展开全部内容的ListView, 用于同一页面中的多个列表或嵌套在ScrollView中
 */
public class CusListView extends ListView {

	public CusListView(Context context) {
		super(context);
	}

	public CusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a size large enough for any content, kept within the measure spec's size
		// bits, makes the list report the height of every item instead of a scrolling window.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
