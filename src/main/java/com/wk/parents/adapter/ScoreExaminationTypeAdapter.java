/*
 * Lists plain strings, one per row, in an item_popu view whose text view shows the string at that
 * position.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;

import java.util.List;

/**
 * 考试类型弹窗: 每行一种考试。
 */
public class ScoreExaminationTypeAdapter extends BaseAdapter {
	private Activity activity;
	private List<String> list;

	public ScoreExaminationTypeAdapter(Activity activity, List<String> list) {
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
		// A recycled row is reused as it is and only its text is replaced, so every row shows the
		// string for its current position.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_popu, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position));
		return convertView;
	}
}
