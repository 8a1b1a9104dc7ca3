/*
 * Renders one grid cell per course score: the course name with a trailing colon, and the score in
 * a second text view whose size depends on display width. Views are recycled through a ViewHolder
 * kept in the view's tag.
 */
package com.miretor.android.smartcampus.score.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevex.android.framework.adapter.SCAdapter;
import com.nortevex.android.utils.DisplayConfig;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.score.bean.StudentCourseScore;

import java.util.List;

public class ScoreChildAdapter extends SCAdapter{
	private List<StudentCourseScore> mArr;
	
	public ScoreChildAdapter(Activity context, List<StudentCourseScore> arr) {
		// The base class receives the list size taken now, while mArr keeps the same list
		// instance.
		super(context, arr.size());
		mArr = arr;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh=null;
		if(view==null) {
			view=mInflater.inflate(R.layout.score_list_child_view_item, null);
			vh=new ViewHolder();
			vh.scoreListChildTxtItem=(TextView) view.findViewById(R.id.scoreListChildTxtItem);
			vh.scoreListChildValueItem=(TextView) view.findViewById(R.id.scoreListChildValueItem);
			view.setTag(vh);
		}else {
			vh=(ViewHolder) view.getTag();
		}
		vh.scoreListChildTxtItem.setText(mArr.get(position).getCoursename()+": ");
		// Widths above 480 get score text size 13, and anything up to 480 gets 9: a width of 720
		// gives 13, exactly 480 gives 9.
		int width=DisplayConfig.onCreate(mActivity).getDisplayW();
		if(width>480) {
			vh.scoreListChildValueItem.setTextSize(13);
		}else {
			vh.scoreListChildValueItem.setTextSize(9);
		}
		vh.scoreListChildValueItem.setText(mArr.get(position).getScore());
		return view;
	}
	
	public static class ViewHolder{
		TextView scoreListChildTxtItem;
		TextView scoreListChildValueItem;
	}
}
