/*
 * Lists class groups by class name; setData replaces the whole list and redraws at once.
 */
package com.wk.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.model.GroupListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级群列表适配器
 */
public class GroupListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty so that getCount works before setData is first called.
	 */
	private List<GroupListBean> list = new ArrayList<GroupListBean>();

	public GroupListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list itself rather than a copy; it must not be null, since getCount calls
	 * size on it.
	 */
	public void setData(List<GroupListBean> list, String type) {
		this.list = list;
		notifyDataSetChanged();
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
		// Rows are inflated once and reused, and each call sets only the class name text.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_list, null);
		((TextView) convertView.findViewById(R.id.tv_adapter_group_name)).setText(list.get(position).getClass_name());
		return convertView;
	}
}
