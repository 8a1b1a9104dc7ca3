/*
 * Drives an expandable list with one group per ScoreStudentSearchBean. The group header shows the
 * exam type name. Each group has a single child row that embeds a grid of that entry's course
 * scores, filled by a new ScoreChildAdapter, plus the total followed by 分. Group and child views
 * are recycled through separate ViewHolder classes stored in each view's tag.
 */
package com.miretor.android.smartcampus.score.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nortevex.android.framework.view.CusGridView;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.score.bean.ScoreStudentSearchBean;
import com.miretor.android.smartcampus.score.bean.StudentCourseScore;

import java.util.List;

public class ScoreParentAdapter extends BaseExpandableListAdapter{
	private Activity mContext;
	private LayoutInflater mInflater;
	private List<ScoreStudentSearchBean> mArr;
	
	public ScoreParentAdapter(Activity context, List<ScoreStudentSearchBean> arr) {
		mContext=context;
		mArr=arr;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return mArr.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the row holding the whole score grid, so the list
		// only asks for child position 0.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mArr.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With child position 0 this returns the group's first course score, not the whole list
		// shown in the grid.
		return mArr.get(groupPosition).getListArr().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they shift whenever the list contents change.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup vhg=null;
		if(convertView==null) {
			convertView=mInflater.inflate(R.layout.work_group_view, null);
			vhg=new ViewHolderGroup();
			vhg.workGTime=(TextView) convertView.findViewById(R.id.workGTime);
			convertView.setTag(vhg);
		}else {
			vhg=(ViewHolderGroup) convertView.getTag();
		}
		vhg.workGTime.setText(mArr.get(groupPosition).getExamtypename());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild vhc=null;
		if(convertView==null) {
			 convertView=mInflater.inflate(R.layout.score_list_child_view, null);
			vhc=new ViewHolderChild();
			 vhc.scoreListChild=(CusGridView) convertView.findViewById(R.id.scoreListChild);
			 vhc.scoreListChildValue=(TextView) convertView.findViewById(R.id.scoreListChildValue);
			 convertView.setTag(vhc);
		}else {
			vhc=(ViewHolderChild) convertView.getTag();
		}
		 // A new ScoreChildAdapter is set on every bind because a recycled grid may still show
		 // another group's scores.
		 setChildArr(vhc.scoreListChild, mArr.get(groupPosition).getListArr());
		 vhc.scoreListChildValue.setText(mArr.get(groupPosition).getTotal()+"分");
	     return convertView;
	}
	
	private void setChildArr(GridView childGV, List<StudentCourseScore> arr) {
		// A null or empty list leaves the grid with whatever adapter it already had.
		if(arr!=null&&arr.size()>0) {
			childGV.setAdapter(new ScoreChildAdapter(mContext, arr));
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public static class ViewHolderGroup{
		TextView workGTime;
	}
	
	public static class ViewHolderChild{
		CusGridView scoreListChild;
		TextView scoreListChildValue;
	}
}
