/*
 * Binds unbound students to rows of activity_studentlistno_item, each showing the name and the
 * label "未绑定". Like the bound adapter, it reuses rows through a ViewHolder kept in the row's tag.
 */
package com.miretor.android.smartcampus.guardians.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevex.android.framework.adapter.SCAdapter;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.guardians.bean.StudentBean;

import java.util.List;

public class StudentGuardiansNoAdapter extends SCAdapter {
	private List<StudentBean> mArr;

	public StudentGuardiansNoAdapter(Activity c, List<StudentBean> arr) {
		// The count is fixed from the list at construction; a new list needs a new adapter.
		super(c, arr.size());
		mArr = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_studentlistno_item, null);
			vh = new ViewHolder();
			vh.sgNameNo = (TextView) convertView.findViewById(R.id.sgNameNo);
			vh.noBundle = (TextView) convertView.findViewById(R.id.noBundle);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The label is set on every bind, since inflated and recycled rows are handled alike.
		vh.noBundle.setText("未绑定");
		vh.sgNameNo.setText(mArr.get(position).getName());	
		return convertView;
	}

	private static class ViewHolder {
		TextView sgNameNo,noBundle;
	}
}
