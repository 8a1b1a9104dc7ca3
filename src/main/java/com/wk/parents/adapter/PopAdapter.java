/*
 * Rows of the exam-choice popup: one ExamModel per row, with its title field shown in item_popu's
 * text view.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.model.ExamModel;

import java.util.List;

/**
 * 成绩页的考试选择弹窗: 每行一场考试的名称。
 */
public class PopAdapter extends BaseAdapter {
	private Activity activity;
	private List<ExamModel> list;

	public PopAdapter(Activity activity, List<ExamModel> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must be non-null, because size is called on it directly.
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
			// Inflating with a null root drops the layout params of the row's root view, so the
			// list's default params apply.
			convertView = activity.getLayoutInflater().inflate(R.layout.item_popu, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position).title);
		return convertView;
	}
}
