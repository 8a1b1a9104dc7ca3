/*
 * Fills a plain list with one text row per string in the array given to the constructor, whose
 * length is passed to the base class as the item count, and reuses rows through a holder kept in
 * the view tag.
 */
package com.miretor.android.smartcampus.me.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevex.android.framework.adapter.SCAdapter;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.me.AboutActivity;
import com.miretor.android.smartcampus.me.FeedbackActivity;
import com.miretor.android.smartcampus.me.SEvaluationActivity;

public class MeSetAdapter extends SCAdapter {
	private String[] mName ;
	
	public MeSetAdapter(Activity a, String[] n){
		super(a, n.length);
		mName = n;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.me_set_view, null);
			vh = new ViewHolder();
			vh.meSetItem = (TextView) convertView.findViewById(R.id.meSetItem);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		vh.meSetItem.setText(mName[position]);
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView meSetItem;
	}
	
	/**
	 * Maps position 1 to the feedback screen, 2 to the evaluation screen and 3 to the about screen
	 * via setIntent on the held activity; position 0 and any other value open nothing.
	 */
	private void skipTo(int pos){
		switch (pos) {
		case 1://用户 反馈
			setIntent(mActivity, FeedbackActivity.class);
			break;
		case 2:// 满意度评价
			setIntent(mActivity, SEvaluationActivity.class);
			break;
		case 3:// 关于
			setIntent(mActivity, AboutActivity.class);
			break;
		default:
			break;
		}
	}

}
