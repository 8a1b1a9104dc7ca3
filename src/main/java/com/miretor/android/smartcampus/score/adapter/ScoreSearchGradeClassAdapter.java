/*
 * Shows grade-class names as a stack of joined cells, one of which can be selected. updateUI moves
 * the checked flag to a single bean and redraws. getView picks each cell's background from its
 * place in the list and its checked state. The first cell gets a top-corner shape, the last a
 * bottom-corner shape and the rest a plain one, each with a highlighted variant and white text
 * when checked.
 */
package com.miretor.android.smartcampus.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.score.bean.ScoreSearchGradeClassBean;

import java.util.ArrayList;

public class ScoreSearchGradeClassAdapter extends BaseAdapter {
	private ArrayList<ScoreSearchGradeClassBean> mArr;
	private Context mContext;

	public ScoreSearchGradeClassAdapter(Context context,
			ArrayList<ScoreSearchGradeClassBean> arr) {
		mContext = context;
		mArr = arr;
	}

	public void updateUI(int pos) {
		// Leaves only index pos checked; an out-of-range pos unchecks every item. Unlike getCount,
		// this assumes mArr is not null.
		for (int i = 0; i < mArr.size(); i++) {
			if (pos == i) {
				mArr.get(i).setChecked(true);
			} 
			
			if (pos != i) {
				mArr.get(i).setChecked(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty here and in getItem and getItemId.
		return mArr != null ? mArr.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mArr != null ? mArr.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mArr == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.user_grade_view, null);
			vh = new ViewHolder();
			vh.gradeItem = (TextView) convertView.findViewById(R.id.gradeItem);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.gradeItem.setText(mArr.get(position).getGradeClass());
		// With three items, position 0 takes the top shape, 1 the plain one and 2 the bottom one;
		// a single item is only position 0, so it gets the top shape.
		if (position == 0) {
			if (mArr.get(position).isChecked()) {
				vh.gradeItem
						.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line_looks);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(
						R.color.white));
				// Padding is set again after the background change because a drawable background
				// can replace the view's padding.
				vh.gradeItem.setPadding(10, 10, 10, 10);
			} else {
				vh.gradeItem
						.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(
						R.color.looks));
				vh.gradeItem.setPadding(10, 10, 10, 10);
			}
		} else if (position == mArr.size() - 1) {
			if (mArr.get(position).isChecked()) {
				vh.gradeItem
						.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line_looks);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(
						R.color.white));
				vh.gradeItem.setPadding(10, 10, 10, 10);
			} else {
				vh.gradeItem
						.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(
						R.color.looks));
				vh.gradeItem.setPadding(10, 10, 10, 10);
			}
		} else {
			if (mArr.get(position).isChecked()) {
				vh.gradeItem
						.setBackgroundResource(R.drawable.shape_no_corner_without_bottom_looks);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(
						R.color.white));
				vh.gradeItem.setPadding(10, 10, 10, 10);
			} else {
				vh.gradeItem
						.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(
						R.color.looks));
				vh.gradeItem.setPadding(10, 10, 10, 10);
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView gradeItem;
	}
}
