/*
 * Binds a list of AddClassModel to item_grade rows, writing each item's getName into tv_classname.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.model.AddClassModel;

import java.util.List;

/**
 * Grade list of the join-a-class screen: the grade's name in tv_classname.
 */
public class DataAdapter extends BaseAdapter {
	private Activity activity;
	private List<AddClassModel> data;

	public DataAdapter(Activity activity, List<AddClassModel> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The list must be non-null when the adapter is built, because size is called on it
		// directly.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and attachToRoot set to false keeps the row layout's own
			// layout params, and the list adds the row itself.
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_grade, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_classname))
				.setText(data.get(position).getName());
		return convertView;
	}
}
