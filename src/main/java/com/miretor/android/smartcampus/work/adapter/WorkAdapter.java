/*
 * Feeds an expandable list with groups of WorkBean items, each group a WorkTitleBean that holds a
 * time label and its child list. Group rows show the time text, and child rows show the course,
 * teacher, start date and content of one WorkBean. Both row builders reuse recycled views through
 * holder objects stored in the view tag. Every lookup indexes straight into the shared list, so
 * positions must be in range for the current data.
 */
package com.miretor.android.smartcampus.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.work.bean.WorkBean;
import com.miretor.android.smartcampus.work.bean.WorkTitleBean;

import java.util.List;

public class WorkAdapter extends BaseExpandableListAdapter {
	private List<WorkTitleBean> mArr;
	private Context mContext;
	private LayoutInflater mInflater;

	public WorkAdapter(Context mContext, List<WorkTitleBean> mArr) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mArr = mArr;
	}
	/**
	 * Returns the child bean at group gp, child cp, and throws IndexOutOfBoundsException if either
	 * position is outside its list.
	 */
	public WorkBean getWb(int gp, int cp) {
		return mArr.get(gp).getArr().get(cp);
	}
	@Override
	public int getGroupCount() {
		return mArr.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mArr.get(groupPosition).getArr().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mArr.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mArr.get(groupPosition).getArr().get(childPosition);
	}

	/**
	 * Ids are raw positions: a group id is its index, and a child id is its index within its own
	 * group.
	 */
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
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup vhg = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.work_group_view, null);
			vhg = new ViewHolderGroup();
			vhg.workGTime = (TextView) convertView.findViewById(R.id.workGTime);
			convertView.setTag(vhg);
		} else {
			vhg = (ViewHolderGroup) convertView.getTag();
		}
		// Labels that contain 今天, 昨天 or 前天 (today, yesterday, the day before yesterday) are shown
		// unchanged. Any other label has every hyphen replaced with a slash, so "a-b-c" shows as
		// "a/b/c".
		if (mArr.get(groupPosition).getTime().contains("今天")
				|| mArr.get(groupPosition).getTime().contains("昨天")
				|| mArr.get(groupPosition).getTime().contains("前天")) {
			vhg.workGTime.setText(mArr.get(groupPosition).getTime());
		} else {
			vhg.workGTime.setText(mArr.get(groupPosition).getTime()
					.replace("-", "/"));
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild vhc = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.work_child_view, null);
			vhc = new ViewHolderChild();
			vhc.workL = (LinearLayout) convertView.findViewById(R.id.workL);
			vhc.workCourse = (TextView) convertView.findViewById(R.id.workCourse);
			vhc.workImg = (ImageView) convertView.findViewById(R.id.workImg);
			vhc.workName = (TextView) convertView.findViewById(R.id.workName);
			vhc.workTime = (TextView) convertView.findViewById(R.id.workTime);
			vhc.workDes = (TextView) convertView.findViewById(R.id.workDes);
			convertView.setTag(vhc);
		} else {
			vhc = (ViewHolderChild) convertView.getTag();
		}
		vhc.workCourse.setText(mArr.get(groupPosition).getArr().get(childPosition)
				.getCoursename());
		// The teacher name is prefixed with the theTeacher string resource, which is fetched again
		// on each bind.
		vhc.workName.setText(mContext.getResources().getString(R.string.theTeacher)+ mArr.get(groupPosition).getArr().get(childPosition).getTeachername());
		vhc.workTime.setText(mArr.get(groupPosition).getArr().get(childPosition)
				.getStartdate());
		// The content is indented by three leading spaces before it is shown.
		vhc.workDes.setText("   "+mArr.get(groupPosition).getArr().get(childPosition)
				.getContent());
		// Every child row gets the same publish icon, whatever its bean holds.
		vhc.workImg.setImageResource(R.drawable.publish);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static class ViewHolderGroup {
		TextView workGTime;
	}

	public static class ViewHolderChild {
		LinearLayout workL;
		TextView workCourse;
		ImageView workImg;
		TextView workName;
		TextView workTime;
		TextView workDes;
	}
}
