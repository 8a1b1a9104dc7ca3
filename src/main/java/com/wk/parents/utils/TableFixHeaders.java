/*
 * Keeps every cell as a child view in cells, indexed one above the adapter's row and column, so
 * cells[0][0] is the corner and adapter row -1 is index 0. widths and heights use the same
 * indexing. Scrolling never moves the views with scrollTo; instead scrollCells changes offsetX and
 * offsetY and requests layout, and onLayout then places each cell from those offsets.
 * onInterceptTouchEvent takes over a gesture once it passes the touch slop, and onTouchEvent turns
 * each move into scrollCells.
 */
package com.wk.parents.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.wk.parents.adapter.BaseTableAdapter;

/**
 * 表格: 第一行(表头, row -1)与第一列(column -1)固定, 其余格子随手指上下左右滚动。格子由适配器按行列给出,
 * 宽高取适配器的getWidth/getHeight; 数据变化(notifyDataSetChanged)时重建。向下翻看时通知
 * OnHideViewListener.onHideViewListener, 回到顶部时通知onShowViewListener。
 */
public class TableFixHeaders extends ViewGroup {

	public interface OnHideViewListener {
		void onHideViewListener();

		void onShowViewListener();
	}

	private BaseTableAdapter adapter;
	private OnHideViewListener onHideViewListener;
	private int[] widths = new int[0], heights = new int[0];
	private View[][] cells = new View[0][0];
	private int offsetX, offsetY;
	private float lastX, lastY;
	/**
	 * Remembers which listener call was made last, so each of the two fires once per change rather
	 * than on every move.
	 */
	private boolean hidden;
	/**
	 * The smallest finger movement, in pixels, that counts as a drag, so taps still reach the
	 * cells.
	 */
	private final int touchSlop;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			build();
		}
	};

	public TableFixHeaders(Context context) {
		this(context, null);
	}

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnHideViewListener(OnHideViewListener listener) {
		onHideViewListener = listener;
	}

	public void setAdapter(BaseTableAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// A null adapter throws here; the previous adapter is unregistered first, so its changes
		// no longer rebuild this table.
		adapter.registerDataSetObserver(observer);
		build();
	}

	/** 按适配器建出全部格子; 叠放次序为内容、固定列、表头、左上角, 固定部分盖在滚动部分之上 */
	private void build() {
		removeAllViews();
		int rows = adapter.getRowCount() + 1, columns = adapter.getColumnCount() + 1;
		widths = new int[columns];
		heights = new int[rows];
		cells = new View[rows][columns];
		for (int c = 0; c < columns; c++) {
			widths[c] = adapter.getWidth(c - 1);
		}
		for (int r = 0; r < rows; r++) {
			heights[r] = adapter.getHeight(r - 1);
		}
		for (int pass = 0; pass < 4; pass++) {
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < columns; c++) {
					// The pass number is 2 for the header row plus 1 for the fixed column: content
					// 0, fixed column 1, header 2, corner 3. Views added later draw on top.
					if ((r == 0 ? 2 : 0) + (c == 0 ? 1 : 0) == pass) {
						cells[r][c] = adapter.getView(r - 1, c - 1, null, this);
						addView(cells[r][c]);
					}
				}
			}
		}
		// Clamps the offsets to the new content; e.g. after scrolling 500 px, a table now only 300
		// px wider than the view leaves offsetX at 300.
		offsetX = Math.min(offsetX, maxX());
		offsetY = Math.min(offsetY, maxY());
		requestLayout();
	}

	private static int sum(int[] sizes) {
		int s = 0;
		for (int size : sizes) {
			s += size;
		}
		return s;
	}

	private int maxX() {
		// Total width minus the view width, never below 0; e.g. columns summing to 900 in a 600 px
		// view allow 300 px of scroll.
		return Math.max(0, sum(widths) - getWidth());
	}

	private int maxY() {
		return Math.max(0, sum(heights) - getHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < cells[r].length; c++) {
				cells[r][c].measure(MeasureSpec.makeMeasureSpec(widths[c], MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(heights[r], MeasureSpec.EXACTLY));
			}
		}
		// getDefaultSize keeps the table's total size only when the parent gives no limit; under
		// an exact or at-most spec the parent's size wins.
		setMeasuredDimension(getDefaultSize(sum(widths), widthMeasureSpec), getDefaultSize(sum(heights), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		offsetX = Math.min(offsetX, maxX());
		offsetY = Math.min(offsetY, maxY());
		int y = 0;
		for (int row = 0; row < cells.length; row++) {
			// Row 0 and column 0 ignore the offsets, so they stay fixed. For example, with offsetY
			// 50, a row whose running top is 120 is laid out at 70 and slides under the header.
			int top = row == 0 ? 0 : y - offsetY;
			int x = 0;
			for (int c = 0; c < cells[row].length; c++) {
				int left = c == 0 ? 0 : x - offsetX;
				cells[row][c].layout(left, top, left + widths[c], top + heights[row]);
				x += widths[c];
			}
			y += heights[row];
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
			return false;
		}
		// Intercepts only a move beyond touchSlop on either axis; from then on the cells no longer
		// receive the gesture.
		return event.getAction() == MotionEvent.ACTION_MOVE
				&& (Math.abs(event.getX() - lastX) > touchSlop || Math.abs(event.getY() - lastY) > touchSlop);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A finger moving left or up gives a positive dx or dy, which brings later columns or
			// rows into view.
			scrollCells((int) (lastX - event.getX()), (int) (lastY - event.getY()));
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/** 内容移动dx, dy(像素, 正值为向右、向下翻看) */
	private void scrollCells(int dx, int dy) {
		offsetX = Math.max(0, Math.min(maxX(), offsetX + dx));
		offsetY = Math.max(0, Math.min(maxY(), offsetY + dy));
		if (onHideViewListener != null) {
			// Hide fires on the first scroll away from the top; show fires only when offsetY is
			// back at exactly 0.
			if (!hidden && dy > 0 && offsetY > 0) {
				hidden = true;
				onHideViewListener.onHideViewListener();
			} else if (hidden && offsetY == 0) {
				hidden = false;
				onHideViewListener.onShowViewListener();
			}
		}
		requestLayout();
	}
}
