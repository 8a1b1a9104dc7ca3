/*
 * Base list adapter whose row count is fixed at construction and whose items and ids are the row
 * positions themselves. It also gives subclasses helpers that start an activity with optional
 * extras and that give a view LinearLayout params with margins.
 */
package com.nortevex.android.framework.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SCAdapter extends BaseAdapter{
	protected Context mContext;
	protected Activity mActivity;
	protected LayoutInflater mInflater;
	
	protected void setIntent(Activity activity,Class mClass){
		activity.startActivity(new Intent(activity,mClass));
	}
	
	protected void setIntent(Activity activity,Class mClass, Bundle extras){
		activity.startActivity(new Intent(activity,mClass).putExtras(extras));
	}
	
	/**
	 * The list travels under the extra key "arr", which the receiving activity must read.
	 */
	protected void setIntent(Activity activity,Class mClass, ArrayList<Object> arr){
		activity.startActivity(new Intent(activity,mClass).putExtra("arr", arr));
	}
	
	/**
	 * Both margin helpers replace any existing layout params with new WRAP_CONTENT LinearLayout
	 * params, so earlier size settings are lost; this one sets 5 pixels on every side.
	 */
	protected void setMargin(View view){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		view.setLayoutParams(params);
	}
	
	protected void setMargin(View mView,int left,int top,int right,int bottom){
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(left, top, right, bottom);
		mView.setLayoutParams(mParams);
	}

	
	private int size;
	/**
	 * One constructor fills mContext and the other mActivity, leaving the other null; the
	 * setIntent helpers take their activity as an argument instead of using either field.
	 */
	public SCAdapter(Context context,int msize){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		size = msize;
	}
	
	public SCAdapter(Activity activity,int msize){
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
		size = msize;
	}
	@Override
	public int getCount() {
		return size;
	}
	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not a data object.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
