/*
 * Adapter for a list of PublishBean rows, each shown as a course label, a name value and an arrow.
 * updateUI and updateALLUI rewrite the checked flag on every bean and then ask the list to redraw.
 * getView reads those flags to pick the text color and the arrow icon. The bean list is shared
 * with the caller, so flags set here also change the caller's beans.
 */
package com.miretor.android.smartcampus.work.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevex.android.framework.adapter.SCAdapter;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.work.bean.PublishBean;

import java.util.ArrayList;

public class PublishAdapter extends SCAdapter{
private ArrayList<PublishBean> mArr;
	public PublishAdapter(Activity mActivity, ArrayList<PublishBean> arr) {
		// The superclass gets the list size as it is now, and getView reads rows from the list
		// kept here.
		super(mActivity, arr.size());
		this.mArr = arr;
	}

	public void updateALLUI(){
		for (int i = 0; i < mArr.size(); i++) {
			mArr.get(i).setChecked(false);
		}
		this.notifyDataSetChanged();
	}
	public void updateUI(int pos){
		// Each row is rewritten, so the old selection is cleared in the same pass: pos 2 on four
		// rows leaves only row 2 checked, and a pos outside 0..size-1 leaves none checked.
		for (int i = 0; i < mArr.size(); i++) {
			if (pos == i) {
				mArr.get(i).setChecked(true);
			}else {
				mArr.get(i).setChecked(false);
			}
		}
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.work_teacher_view_item, null);
			vh = new ViewHolder();
			vh.wtpLayout = (RelativeLayout) convertView.findViewById(R.id.wtpLayout);
			vh.workTpListCourse=(TextView) convertView.findViewById(R.id.workTpListCourse);
			vh.workTpListTxt=(TextView) convertView.findViewById(R.id.workTpListTxt);
			vh.workTpArrow=(ImageView) convertView.findViewById(R.id.workTpArrow);
			
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.workTpListCourse.setText(mArr.get(pos).getCourse());
		vh.workTpListTxt.setText(mArr.get(pos).getNameValue());
		// Both branches set the colors and the icon because a recycled view still carries whatever
		// the previous row set on it.
		if(mArr.get(pos).isChecked()){
			vh.workTpListCourse.setTextColor(mActivity.getResources().getColor(R.color.looks));
			vh.workTpListTxt.setTextColor(mActivity.getResources().getColor(R.color.looks));
			vh.workTpArrow.setImageResource(R.drawable.arrow_down);
		}else{
			vh.workTpListCourse.setTextColor(mActivity.getResources().getColor(R.color.norTxt));
			vh.workTpListTxt.setTextColor(mActivity.getResources().getColor(R.color.norTxt));
			vh.workTpArrow.setImageResource(R.drawable.into_arrow);
		}
		return convertView;
	}
	public static class ViewHolder {
		RelativeLayout wtpLayout;
		TextView workTpListCourse;
		TextView workTpListTxt;
		ImageView workTpArrow;
	}
}
