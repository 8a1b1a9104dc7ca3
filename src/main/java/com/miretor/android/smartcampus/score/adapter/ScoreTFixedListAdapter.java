/*
 * Binds a list of fixed score entries to list rows, showing the number, name and total for each
 * position. It reuses recycled rows through a holder kept in each row's tag.
 */
package com.miretor.android.smartcampus.score.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevex.android.framework.adapter.SCAdapter;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.score.bean.ScoreTFixedListBean;

import java.util.ArrayList;

public class ScoreTFixedListAdapter extends SCAdapter {

	private ArrayList<ScoreTFixedListBean> mArr;

	public ScoreTFixedListAdapter(Activity c, ArrayList<ScoreTFixedListBean> arr) {
		// The size is passed up once as a plain int, while the list itself is kept by reference
		// for getView.
		super(c, arr.size());
		this.mArr = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated only when no recycled one is offered; its holder then saves the
		// findViewById lookups on later calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.score_fixed_item, null);
			vh = new ViewHolder();
			vh.scoreFixedNum = (TextView) convertView.findViewById(R.id.scoreFixedNum);
			vh.scoreFixedName = (TextView) convertView.findViewById(R.id.scoreFixedName);
			vh.scoreFixedTotal = (TextView) convertView.findViewById(R.id.scoreFixedTotal);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.scoreFixedNum.setText(mArr.get(position).getNum());
		vh.scoreFixedName.setText(mArr.get(position).getName());
		// The total goes through String.valueOf so setText receives text rather than a number.
		vh.scoreFixedTotal.setText(new StringBuilder(String.valueOf(mArr.get(position).getTotal())).toString());
		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView scoreFixedNum;
		TextView scoreFixedName;
		TextView scoreFixedTotal;
	}


}
