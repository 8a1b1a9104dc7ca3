/*
 * Lays out a horizontal schedule header: a fixed cell on the left and, next to it, a scrollable
 * strip of more cells. init inflates the fixed cell and the scroll container once, then
 * horizontalView clears the strip, fills the fixed cell from index 0 of the two title arrays, and
 * adds one new cell for each later index. Each cell is one sixth of the screen width wide and
 * itemheight tall. When fromTime is 0, the cell whose first title equals today's day of the month,
 * with or without a leading zero, gets the now_day_bg highlight and white text.
 */
package com.wk.parents.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.baseactivity.BaseActivity;

import java.util.Calendar;

public class MLinearLayout extends LinearLayout {
	/**
	 * Found in the same inflated view as contextView and returned by getHScrollView.
	 */
	private MyHScrollView horizontalScrollView;
	LinearLayout contextView;
	View headView, contentView;
	TextView headtitle1View, headtitle2View;

	public MLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MLinearLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Every constructor calls this, so the head views exist before any other method runs.
	 */
	public void init(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.headView(context);
	}

	/**
	 * 固定head信息
	 * 
	 * @param context
	 * */
	private void headView(Context context) {
		View v_below;
		headView = LayoutInflater.from(context).inflate(
				R.layout.layout_schedules_head, null);
		setViewWidthAndheight(headView, context);
		headtitle1View = (TextView) headView
				.findViewById(R.id.layout_head_textview_1);
		headtitle2View = (TextView) headView
				.findViewById(R.id.layout_head_textview_2);
		v_below = LayoutInflater.from(context).inflate(
				R.layout.layout_schedules_head_below, null);
		horizontalScrollView = (MyHScrollView) v_below
				.findViewById(R.id.listHorizontalScrols);
		contextView = (LinearLayout) v_below
				.findViewById(R.id.layout_content);
		this.addView(headView);
		this.addView(v_below);
	}

	/**
	 * horizontal scroll view 对象
	 * */

	public MyHScrollView getHScrollView() {
		return horizontalScrollView;
	}

	public void horizontalView(Context context, String[] head1, String[] head2,
			String currentTime, int fromTime) {
		// Clearing first lets the method be called again with new titles without stacking the old
		// cells.
		contextView.removeAllViews();
		// head2 needs at least as many entries as head1, because both are read at the same index;
		// an empty head1 leaves the fixed cell unchanged and the strip empty.
		for (int i = 0, len = head1.length; i < len; i++) {
			if (i == 0) {
				headtitle1View.setText(head1[i]);
				headtitle2View.setText(head2[i]);
			} else {
				contentView = LayoutInflater.from(context).inflate(
						R.layout.layout_schedules_head, null);
				LinearLayout linearLayout = (LinearLayout) contentView
						.findViewById(R.id.layout_head_layout);
				setViewWidthAndheight(contentView, context);
				// Locals hold the newest cell's titles, so the fields keep pointing at the fixed
				// head cell.
				TextView cellTitle1View = (TextView) contentView
						.findViewById(R.id.layout_head_textview_1);
				TextView cellTitle2View = (TextView) contentView
						.findViewById(R.id.layout_head_textview_2);
				cellTitle1View.setText(head1[i]);
				cellTitle2View.setText(head2[i]);
				setBackgroud(linearLayout, head1[i], cellTitle1View,
						cellTitle2View, currentTime, fromTime);
				contextView.addView(contentView);
			}
		}
	}

	/**
	 * 设置显示背景
	 */

	private void setBackgroud(View v, String text, TextView v1, TextView v2,
			String currentTime, int fromTime) {
		// Any non-zero fromTime skips the date check, so every cell comes out white with black
		// text.
		if (fromTime != 0) {
			v.setBackgroundColor(getResources().getColor(R.color.white));
			v1.setTextColor(getResources().getColor(R.color.black));
			v2.setTextColor(getResources().getColor(R.color.black));
			return;
		}
		// Example: on the 5th, getNowDay gives "5", so titles "5" and "05" are highlighted; an
		// empty currentTime gives "", so only an empty title would match.
		if (getNowDay(currentTime).equals(text)
				|| ("0" + getNowDay(currentTime)).equals(text)) {
			v.setBackgroundResource(R.drawable.now_day_bg);
			v1.setTextColor(getResources().getColor(R.color.white));
			v2.setTextColor(getResources().getColor(R.color.white));
		} else {
			v.setBackgroundColor(getResources().getColor(R.color.white));
			v1.setTextColor(getResources().getColor(R.color.black));
			v2.setTextColor(getResources().getColor(R.color.black));
		}

	}

	/**
	 * 获取当前天
	 * 
	 * @return 返回当前天
	 * */

	private String getNowDay(String currentTime) {
		String strdate = "";
		// currentTime is read as seconds, so it is multiplied by 1000 to get milliseconds; a
		// non-numeric string makes parseLong throw NumberFormatException, and the day uses the
		// device's default time zone.
		if (!"".equals(currentTime)) {
			Calendar nowtime = Calendar.getInstance();
			nowtime.setTimeInMillis(Long.parseLong(currentTime) * 1000);
			strdate = nowtime.get(Calendar.DAY_OF_MONTH) + "";
		}

		return strdate;
	}

	/**
	 * 设置layout宽
	 * */

	private void setViewWidthAndheight(View v, Context context) {
		// Example: if GetWidths returns 1080, each cell is 180 wide; integer division drops any
		// remainder.
		int width = BaseActivity.GetWidths(context) / 6;
		int height = (int) context.getResources().getDimension(
				R.dimen.itemheight);
		LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(
				width, height);
		v.setLayoutParams(LayoutParams1);
	}

	private void setViewWidthAndheight1(View v, Context context) {
		int width = (BaseActivity.GetWidths(context)) / 6;
		int height = pxToDp(45);
		LinearLayout.LayoutParams LayoutParams1 = new LinearLayout.LayoutParams(
				width - 54, height);
		v.setLayoutParams(LayoutParams1);
	}

	// dp -> px
	private int pxToDp(float px) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px,
				getResources().getDisplayMetrics());
	}

}
