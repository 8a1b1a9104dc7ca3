/*
 * Binds a list of bound students to rows of activity_studentlist_item, each showing the student's
 * name and an image marker. Rows are reused through a tagged ViewHolder.
 */
package com.miretor.android.smartcampus.guardians.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevex.android.framework.adapter.SCAdapter;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.guardians.bean.StudentBean;

import java.util.List;

public class StudentGuardiansAdapter extends SCAdapter {
	private List<StudentBean> mArr;

	public StudentGuardiansAdapter(Activity c, List<StudentBean> arr) {
		// The size is taken once here, so the activity builds a new adapter for each new list
		// instead of changing this one.
		super(c, arr.size());
		mArr = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			// Inflated only when no recycled row is given; the holder stored as tag saves the
			// findViewById calls on reuse.
			convertView = mInflater.inflate(R.layout.activity_studentlist_item, null);
			vh = new ViewHolder();
			vh.sgName = (TextView) convertView.findViewById(R.id.sgName);
			vh.sgNameImg = (ImageView) convertView.findViewById(R.id.sgNameImg);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Set on every bind because a recycled row carries whatever state it was last given.
		vh.sgNameImg.setVisibility(View.VISIBLE);
		vh.sgName.setText(mArr.get(position).getName());	
		return convertView;
	}

	private static class ViewHolder {
		TextView  sgName;
		ImageView sgNameImg;
	}
}
