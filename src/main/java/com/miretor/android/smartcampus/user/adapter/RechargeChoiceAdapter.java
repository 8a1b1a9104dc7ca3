/*
 * Lists recharge options by name and highlights the checked one with a looks background and white
 * text. The other rows are white with norTxt text. updateUI(pos) sets the checked flag on the
 * shared beans so that only the entry at pos is checked, then redraws the list. The row count is
 * given to SCAdapter from the list size at construction.
 */
package com.miretor.android.smartcampus.user.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevex.android.framework.adapter.SCAdapter;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.user.bean.RechargeChoiceBean;

import java.util.ArrayList;

public class RechargeChoiceAdapter extends SCAdapter
{
	private ArrayList<RechargeChoiceBean> mArr;
	
	public RechargeChoiceAdapter(Activity act, ArrayList<RechargeChoiceBean> arr)
	{
		// arr must not be null, and the count SCAdapter receives is the size at this moment.
		super(act, arr.size());
		mArr = arr;
	}

	public void updateUI(int pos) 
	{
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		if (convertView == null)
		{
			// mInflater and mActivity come from SCAdapter.
			convertView = mInflater.inflate(R.layout.user_rechargechoice_view, null);
			vh = new ViewHolder();
			vh.choiceName = (TextView)convertView.findViewById(R.id.choiceName);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder)convertView.getTag();
		}
		vh.choiceName.setText(mArr.get(position).getName());
		
		// Both branches set the background and the text colour, so a recycled row never keeps the
		// previous row's highlight.
		if (mArr.get(position).isChecked()) 
		{
			vh.choiceName.setBackgroundColor(mActivity.getResources().getColor(R.color.looks));
			vh.choiceName.setTextColor(mActivity.getResources().getColor(R.color.white));
		}
		else
		{
			vh.choiceName.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
			vh.choiceName.setTextColor(mActivity.getResources().getColor(R.color.norTxt));
		}
		
		return convertView;
	}
	
	public static class ViewHolder
	{
		TextView choiceName;
	}
}
