/*
 * Backs a list of SercherModel search results, showing each one's school name in an item_area row.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.model.SercherModel;

import java.util.List;

/**
 * Schools found by the school search: the school's name in tv_name.
 */
public class SercherAdapter extends BaseAdapter {
	private Activity activity;
	private List<SercherModel> data;

	public SercherAdapter(Activity activity, List<SercherModel> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the order of the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates against parent without attaching, so the layout parameters from item_area
			// apply; the list attaches the row itself.
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_area, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name))
				.setText(data.get(position).getSchool_name());
		return convertView;
	}
}
