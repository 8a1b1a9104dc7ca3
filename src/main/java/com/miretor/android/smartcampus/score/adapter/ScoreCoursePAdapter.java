/*
 * Lists course names from ScoreInputBean entries, recycling row views through a ViewHolder.
 * updateUI records a single checked bean and redraws, but getView only sets the name text and
 * never reads the checked flag, so this adapter does not draw the selection.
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

public class ScoreCoursePAdapter extends SCAdapter {
	private ArrayList<ScoreInputBean> mArr;

	public ScoreCoursePAdapter(Activity context, ArrayList<ScoreInputBean> arr) {
		super(context, arr.size());
		mArr = arr;
	}

	/** 刷新视图 */
	public void updateUI(int pos) {
		// Index pos becomes the only checked bean; an out-of-range pos clears all of them.
		for (int i = 0; i < mArr.size(); i++) {
			if (pos == i) {
				mArr.get(i).setChecked(true);
			} else {
				mArr.get(i).setChecked(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.score_teacher_p_course_view, null);
			vh = new ViewHolder();
			vh.scorecL = (LinearLayout) view.findViewById(R.id.scorecL);
			vh.scoretcItem = (TextView) view.findViewById(R.id.scoretcItem);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		vh.scoretcItem.setText(mArr.get(position).getName());
		return view;
	}

	public static class ViewHolder {
		LinearLayout scorecL;
		TextView scoretcItem;
	}

}
