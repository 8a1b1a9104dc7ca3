/*
 * Shows a list of ResultModel rows, one inflated item_results view per row, filling six text views
 * from the model's getters. The column order comes from pairing IDS with the values array built in
 * getView.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.model.ResultModel;

import java.util.List;

/**
 * 成绩行: 学号、科目、分数、名次、考试名称、考试时间。
 */
public class ResultsAdapter extends BaseAdapter {
	/**
	 * The view ids are in the same order as the values array in getView, and index i of each array
	 * goes together, so adding a column means adding to both at the same position.
	 */
	private static final int[] IDS = { R.id.tv_result_id, R.id.tv_result_course, R.id.tv_result_fraction,
			R.id.tv_result_position, R.id.tv_result_name, R.id.tv_result_time };
	private Activity activity;
	private List<ResultModel> list;

	public ResultsAdapter(Activity activity, List<ResultModel> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_results, null);
		}
		ResultModel m = list.get(position);
		// getChinese supplies the second value, the one written into tv_result_course.
		String[] values = { m.getId(), m.getChinese(), m.getFraction(), m.getTestposition(), m.getName(), m.getTime() };
		for (int i = 0; i < IDS.length; i++) {
			((TextView) convertView.findViewById(IDS[i])).setText(values[i]);
		}
		return convertView;
	}
}
