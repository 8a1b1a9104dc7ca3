/*
 * Lists score search types as joined, selectable cells, showing getType for each bean. updateUI
 * keeps the checked flag on one bean and redraws. getView chooses a top-corner, bottom-corner or
 * plain background by position, with the highlighted variant and white text for the checked cell
 * and looks-coloured text otherwise.
 */
package com.miretor.android.smartcampus.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.score.bean.ScoreSearchTypeBean;

import java.util.ArrayList;

public class ScoreSearchTypeAdapter extends BaseAdapter {
	private ArrayList<ScoreSearchTypeBean> mArr;
	private Context mContext;

	public ScoreSearchTypeAdapter(Context context,
			ArrayList<ScoreSearchTypeBean> arr) {
		mContext = context;
		mArr = arr;
	}

	public void updateUI(int pos) {
		// Only index pos stays checked; any other pos value clears all items. mArr must not be
		// null here.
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
		// A null list counts as zero items; getItem and getItemId follow the same rule.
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
		// Row views are recycled, so every branch below resets background, text colour and
		// padding.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.user_grade_view, null);
			vh = new ViewHolder();
			vh.gradeItem = (TextView) convertView.findViewById(R.id.gradeItem);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.gradeItem.setText(mArr.get(position).getType());
		// First item gets the top shape, last item the bottom shape, the others the plain one. For
		// four items, 0 is top, 1 and 2 plain, and 3 bottom; a one-item list stops at this first
		// test and gets the top shape.
		if (position == 0) {
			if (mArr.get(position).isChecked()) {
				vh.gradeItem
						.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line_looks);
				vh.gradeItem.setTextColor(mContext.getResources().getColor(
						R.color.white));
				// Reapplied after setBackgroundResource, which can overwrite padding with the
				// drawable's own.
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
