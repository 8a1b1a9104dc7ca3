/*
 * Lists a teacher's positions, one TeacherModel per row, showing each position_lang value in the
 * same teacher-line layout that ClassAdapter uses.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.model.TeacherModel;

import java.util.List;

/**
 * 老师详情：职务列表
 */
public class CopyClassAdapter extends BaseAdapter {
	private Activity activity;
	private List<TeacherModel> list;

	public CopyClassAdapter(Activity activity, List<TeacherModel> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the page shows no rows instead of failing.
		return list == null ? 0 : list.size();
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
		// A reused row only gets new text; if getPosition_lang returns null, the row shows an
		// empty line.
		if (convertView == null)
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_teacher_line, null);
		((TextView) convertView.findViewById(R.id.tv_teacher_line)).setText(list.get(position).getPosition_lang());
		return convertView;
	}
}
