/*
 * Shows each school's name and description in a row, reusing rows through a ViewHolder kept in the
 * view's tag. The row count passed to SCAdapter comes from the list size at construction, so a
 * different result list needs a new adapter. That is why SchooleChoiceActivity builds one for each
 * successful search.
 */
package com.miretor.android.smartcampus.user.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevex.android.framework.adapter.SCAdapter;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.user.bean.EnterpriseBaseInfoBean;

import java.util.List;

public class SchooleChoiceAdapter extends SCAdapter
{

	private List<EnterpriseBaseInfoBean> mArr;

	public SchooleChoiceAdapter(Activity act, List<EnterpriseBaseInfoBean> arr)
	{
		// arr must not be null; its size at this point becomes the count given to SCAdapter.
		super(act, arr.size());
		mArr = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.activity_schoole_view_item, null);
			vh = new ViewHolder();
			vh.schooleImg = (ImageView) convertView.findViewById(R.id.schooleImg);
			vh.schooleTitle = (TextView) convertView.findViewById(R.id.schooleTitle);
			vh.schooleContent = (TextView) convertView.findViewById(R.id.schooleContent);
			convertView.setTag(vh);
		} else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		// Reads the bean at the same position that SchooleChoiceActivity's item click uses to fill
		// the AskForActivity extras.
		String title = mArr.get(position).getCOMPANY_NAME();
		String des = mArr.get(position).getCOMPANY_DESCRIPTION();
		vh.schooleTitle.setText(title);
		vh.schooleContent.setText(des);
		

		return convertView;
	}

	public static class ViewHolder
	{
		ImageView schooleImg;
		TextView schooleTitle, schooleContent;
	}

}
