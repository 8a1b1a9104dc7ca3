/*
 * ExpandableListView that can expand its first groups in one call and can draw a pinned group
 * header over the rows. The header view comes from a group-click listener that also implements
 * OnHeadUpdateListener. After every layout and every scroll, updateHead picks the group of the
 * first visible row, asks the listener to fill the header only when that group changes, then
 * measures and places it. dispatchDraw then paints it over the children. mHeadGroup caches the
 * group last shown and is reset when the adapter or listener changes.
 */
package com.nortevex.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可展开列表: openAll展开全部分组; 若分组点击监听者同时实现OnHeadUpdateListener,
 * 列表顶部固定显示第一个可见分组的头部
 */
public class CusExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private OnHeadUpdateListener mHeadLis;
	private View mHeadView;
	/**
	 * -1 means no group is bound yet, so the next updateHead calls updateHeadView.
	 */
	private int mHeadGroup = -1;
	/**
	 * Set by updateHead and read by dispatchDraw; false means the header is not drawn.
	 */
	private boolean mHeadVisible;

	public CusExpandableListView(Context context) {
		super(context);
		// The list listens to its own scrolling so the header follows each scroll step. A later
		// setOnScrollListener call from outside replaces this listener.
		super.setOnScrollListener(this);
	}

	public CusExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	/**
	 * 展开前count个分组
	 * @param count 分组数
	 * @param anim 是否动画
	 */
	public void openAll(int count, boolean anim) {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (adapter == null) {
			return;
		}
		// The count is clamped to the group count, so Integer.MAX_VALUE simply expands every
		// group.
		int n = Math.min(count, adapter.getGroupCount());
		for (int i = 0; i < n; i++) {
			expandGroup(i, anim);
		}
	}

	@Override
	public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
		super.setOnGroupClickListener(onGroupClickListener);
		if (onGroupClickListener instanceof OnHeadUpdateListener) {
			mHeadLis = (OnHeadUpdateListener) onGroupClickListener;
			mHeadView = mHeadLis.getHeadView();
			if (mHeadView != null && mHeadView.getLayoutParams() == null) {
				mHeadView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// These calls force a rebind and a new layout, and onLayout then runs updateHead.
			mHeadGroup = -1;
			requestLayout();
		}
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mHeadGroup = -1;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// This runs after the children are placed, because updateHead reads child positions.
		updateHead();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeadVisible) {
			// The header is drawn after the children so it covers the top rows.
			drawChild(canvas, mHeadView, getDrawingTime());
		}
	}

	/**
	 * 按第一个可见项更新固定头部; 下一分组到达时把头部推上去
	 */
	private void updateHead() {
		mHeadVisible = false;
		ExpandableListAdapter adapter = getExpandableListAdapter();
		if (mHeadView == null || adapter == null || adapter.getGroupCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		long packed = getExpandableListPosition(first);
		// No header is shown when the first visible position maps to no item, or when its group is
		// collapsed.
		if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL) {
			return;
		}
		int group = getPackedPositionGroup(packed);
		if (group < 0 || !isGroupExpanded(group)) {
			return;
		}
		if (group != mHeadGroup) {
			mHeadGroup = group;
			mHeadLis.updateHeadView(mHeadView, group);
		}
		// The header is measured again on every update, at the list width with free height,
		// because updateHeadView may have changed its content.
		mHeadView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int headHeight = mHeadView.getMeasuredHeight();
		int y = 0;
		// Push-up: if the next group's row is on screen with its top above the header's bottom,
		// the header moves up by the overlap. For example, a header height of 60 and a next top of
		// 40 give y = -20. An off-screen next row gives a null child and leaves y at 0.
		if (group + 1 < adapter.getGroupCount()) {
			View next = getChildAt(getFlatListPosition(getPackedPositionForGroup(group + 1)) - first);
			if (next != null && next.getTop() < headHeight) {
				y = next.getTop() - headHeight;
			}
		}
		mHeadView.layout(0, y, getWidth(), y + headHeight);
		mHeadVisible = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateHead();
		// Redraws so that dispatchDraw paints the header at its new place.
		invalidate();
	}

	/**
	 * 固定分组头部
	 */
	public interface OnHeadUpdateListener {
		/**
		 * 创建头部View
		 */
		public View getHeadView();

		/**
		 * 显示第firstVisibleGroupPos组的内容
		 */
		public void updateHeadView(View headerView, int firstVisibleGroupPos);
	}
}
