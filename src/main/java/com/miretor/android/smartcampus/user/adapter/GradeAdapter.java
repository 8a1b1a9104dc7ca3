/*
 * Shows department entries as a vertical list in which only one row is checked. The checked row
 * gets white text on a highlighted shape, and the others get looks-coloured text. updateUI(pos)
 * rewrites the checked flag on every bean in the caller's list and then calls
 * notifyDataSetChanged. getView chooses a top-corner shape for the first row, a bottom-corner
 * shape for the last, and a square shape for the rest.
 */
package com.miretor.android.smartcampus.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.user.bean.EnterpriseDeptBean;

import java.util.ArrayList;

public class GradeAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<EnterpriseDeptBean> mArr;

	public GradeAdapter(Context context,ArrayList<EnterpriseDeptBean> arr) {
		mContext = context;
		mArr = arr;
	}
	public void updateUI(int pos) 
	{
		// For example, size 4 and pos 2 leave only the third entry checked; a pos of -1 unchecks
		// all of them. mArr must not be null here.
		for (int i = 0; i < mArr.size(); i++) {
			
			if (pos == i) 
			{
				mArr.get(i).setChecked(true);
			}
			if (pos != i) {
				mArr.get(i).setChecked(false);
			}
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mArr!=null?mArr.size():0;
	}
	@Override
	public Object getItem(int position) {
		return mArr!=null?mArr.get(position):null;
	}
	@Override
	public long getItemId(int position){
		return mArr==null?0:position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null)
		{
			// With a null parent, any layout parameters on the row's root in XML are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.user_grade_view, null);
			vh = new ViewHolder();
			vh.gradeItem = (TextView) convertView.findViewById(R.id.gradeItem);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder)convertView.getTag();
		}
		vh.gradeItem.setText(mArr.get(position).getDEPT_NAME());
		// Because position 0 is checked before the last-row case, a list of one item gets the
		// top-corner shape.
		if (position == 0) 
		{
				if (mArr.get(position).isChecked()) 
				{
					vh.gradeItem.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line_looks);
					vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.white));
					// Padding is set again after the background because a drawable background can
					// replace the view's padding with its own.
					vh.gradeItem.setPadding(10, 10, 10, 10);
				}
				else
				{
					vh.gradeItem.setBackgroundResource(R.drawable.shape_top_corner_no_bottom_line);
					vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.looks));
					vh.gradeItem.setPadding(10, 10, 10, 10);
				}
		}
		else if (position == mArr.size()-1) 
		{
			if (mArr.get(position).isChecked()) 
				{
					vh.gradeItem.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line_looks);
					vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.white));
					vh.gradeItem.setPadding(10, 10, 10, 10);
				}
				else
				{
					vh.gradeItem.setBackgroundResource(R.drawable.shape_bottom_corner_no_top_line);
					vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.looks));
					vh.gradeItem.setPadding(10, 10, 10, 10);
				}
		}
		else 
		{
			if (mArr.get(position).isChecked()) 
				{
					vh.gradeItem.setBackgroundResource(R.drawable.shape_no_corner_without_bottom_looks);
					vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.white));
					vh.gradeItem.setPadding(10, 10, 10, 10);
				}
				else
				{
					vh.gradeItem.setBackgroundResource(R.drawable.shape_no_corner_without_bottom);
					vh.gradeItem.setTextColor(mContext.getResources().getColor(R.color.looks));
					vh.gradeItem.setPadding(10, 10, 10, 10);
				}
		}
		return convertView;
	}
	
	/**
	 * Held in the row's tag so a recycled row does not have to look up gradeItem again.
	 */
	public static class ViewHolder {
		public  TextView gradeItem;
	}
}
