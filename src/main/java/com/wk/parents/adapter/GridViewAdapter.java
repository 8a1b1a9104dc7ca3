/*
 * Each grid cell shows the image loaded from the URL at the same index of the array.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.R;

/**
 * 图片格子: 每格显示一个图片地址的图片。
 */
public class GridViewAdapter extends BaseAdapter {
	private Activity activity;
	private String[] urls;

	public GridViewAdapter(Activity activity, String[] urls) {
		this.activity = activity;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// There is one cell per array entry, and the array must not be null.
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_gridview, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_grid);
		// Loading goes through the shared ImageLoader, which must have been initialized with init
		// before the first cell is drawn.
		ImageLoader.getInstance().displayImage(urls[position], image);
		return convertView;
	}
}
