/*
 * Binds a list of report rows to a five-column row layout for a list view, showing student number,
 * name, course, score and rank. setData must be given a non-null list before the list view asks
 * for its count. getView reuses inflated rows through a holder kept in each row's tag. The course
 * name is reshaped by formatStr to fit two short lines.
 */
package com.wk.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.model.ReportModel;

import java.util.List;

public class SudentReportAdapter extends BaseAdapter{
	/**
	 * Holds the caller's list itself rather than a copy, so cleanData empties that same list
	 * object.
	 */
	private List<ReportModel>mAccounts;
	private Context mContext;
	protected LayoutInflater mInflater;
	public int getCount() {
		return mAccounts.size();
	}

	public ReportModel getItem(int position) {
		return mAccounts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public static class ViewHolder {
		public TextView textview1;
		public TextView textview2;
		public TextView textview3;
		public TextView textview4;
		public TextView textview5;
	}
	public SudentReportAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext=context;
	}
	public void setData(List<ReportModel> accounts) {
		this.mAccounts = accounts;
	}
	public void cleanData(){
		this.mAccounts.clear();
	}
	
	/**
	 * A recycled convertView already carries its holder as its tag, so the five findViewById
	 * lookups run only once per inflated row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_sudent_reprot, null);
			holder.textview1 = (TextView) convertView.findViewById(R.id.layout_textview1);
			holder.textview2 = (TextView) convertView.findViewById(R.id.layout_textview2);
			holder.textview3 = (TextView) convertView.findViewById(R.id.layout_textview3);
			holder.textview4 = (TextView) convertView.findViewById(R.id.layout_textview4);
			holder.textview5 = (TextView) convertView.findViewById(R.id.layout_textview5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReportModel item = getItem(position); 
		holder.textview1.setText(item.studentNo);
		holder.textview2.setText(item.studentName);
		holder.textview3.setText(formatStr(item.courseName));
		holder.textview4.setText(item.score);
		holder.textview5.setText(item.rank);
		return convertView;
	}

	// Splits a course name over two lines, shortening long names
	private String formatStr(String str){
		// A null course name yields an empty string rather than null, so setText never receives
		// null from here.
		String mstr = "";
		if(str != null){
			// Names over 8 characters keep only 6: "Mathematics" (11) becomes "Math", a newline,
			// then "em...".
			if(str.length() > 8){
				mstr=str.substring(0, 4)+"\n"+str.substring(4, 6)+"...";
			}else if(str.length() > 4 && str.length() <= 8){
				mstr=str.substring(0, 4)+"\n"+str.substring(4, str.length());
			}else{
				mstr = str;
			}
		}
		return mstr;
	}
}
