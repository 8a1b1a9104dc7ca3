/*
 * Base of the region-picker lists: each Area row shows its name field in tv_name, and CityAdapter
 * and CountyAdapter reuse it unchanged for the lower levels.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.db.sqlite.Area;

import java.util.List;

/**
 * Rows of a region list (province, city or district): the area's name in tv_name.
 */
public class ProvinceAdapter extends BaseAdapter {
	private Activity activity;
	private List<Area> data;

	public ProvinceAdapter(Activity activity, List<Area> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The list must be non-null and is kept as given, so changes to it appear after
		// notifyDataSetChanged.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not stay tied to one area when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_area, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name))
				.setText(data.get(position).name);
		return convertView;
	}
}
