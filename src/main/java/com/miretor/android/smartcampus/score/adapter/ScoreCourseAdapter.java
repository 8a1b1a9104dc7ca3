/*
 * Shows course names where at most one row is marked as selected. updateUI sets the checked flag
 * on the chosen bean, clears it on every other bean, and triggers a redraw, after which getView
 * colours the checked row. The selection lives in the beans themselves, so it is shared with
 * whoever owns the list.
 */
package com.miretor.android.smartcampus.score.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevex.android.framework.adapter.SCAdapter;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.score.bean.ScoreInputBean;

import java.util.ArrayList;

public class ScoreCourseAdapter extends SCAdapter {
	private ArrayList<ScoreInputBean> mArr;

	public ScoreCourseAdapter(Activity context, ArrayList<ScoreInputBean> arr) {
		super(context, arr.size());
		mArr = arr;
	}

	/** 刷新视图 */
	public void updateUI(int pos) {
		// Walks the whole list so only index pos ends up checked; a pos outside 0..size-1 leaves
		// every row unchecked.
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.score_teacher_course_view, null);
			vh = new ViewHolder();
			vh.scorecL = (LinearLayout) view.findViewById(R.id.scorecL);
			vh.scoretcItem = (TextView) view.findViewById(R.id.scoretcItem);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		vh.scoretcItem.setText(mArr.get(position).getName());
		// Both branches set background and text colour because a recycled view may still carry the
		// other state.
		if(mArr.get(position).isChecked()) {
			vh.scorecL.setBackgroundColor(mActivity.getResources().getColor(R.color.looks));
			vh.scoretcItem.setTextColor(mActivity.getResources().getColor(R.color.white));
		}else {
			vh.scorecL.setBackgroundResource(R.drawable.btn_frame_black);
			vh.scoretcItem.setTextColor(mActivity.getResources().getColor(R.color.black));
		} 
		return view;
	}

	public static class ViewHolder {
		LinearLayout scorecL;
		TextView scoretcItem;
	}

}
