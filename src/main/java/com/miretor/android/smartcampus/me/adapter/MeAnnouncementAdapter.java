/*
 * Backs an expandable list of announcements grouped by day. Each AnnouncementTitleBean in the held
 * list is a group labelled with its time text, and its getArr() list supplies that group's child
 * rows. Group and child views are recycled through holder objects stored in each view's tag. Every
 * bind reads straight from the list passed to the constructor, which is held by reference, so
 * changes made to that list show on the next redraw. updateStatus lets a caller clear one child's
 * checked flag and swap its icon in place.
 */
package com.miretor.android.smartcampus.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.me.bean.AnnouncementBean;
import com.miretor.android.smartcampus.me.bean.AnnouncementTitleBean;

import java.util.List;

/**
 * 咨询公告适配器
 */
public class MeAnnouncementAdapter extends BaseExpandableListAdapter {

	/**
	 * Obtained from the context once here so that every inflation in getGroupView and getChildView
	 * reuses it.
	 */
	private LayoutInflater mInflater;
	private Context mContext;
	private List<AnnouncementTitleBean> mArr;

	public MeAnnouncementAdapter(Context c, List<AnnouncementTitleBean> arr) {
		mContext = c;
		mArr = arr;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return mArr.size(); // 组的个数
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mArr.get(groupPosition).getArr().size(); // 获取子节点的个数
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mArr.get(groupPosition); // 获取某个组的对象
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mArr.get(groupPosition).getArr().get(childPosition); // 获取某个子节点的对象
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition; // 获取指定组的ID，此组ID必须是唯一的
	}

	/**
	 * Ids are plain positions, so child ids repeat across groups; hasStableIds returns false to
	 * match.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition; // 获取某个组的某个子节点的id
	} 
	
	@Override
	public boolean hasStableIds() {
		return false; // 确定每个节点的 id 是否是特定的
	}
 
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup vhg = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.work_group_view, null);
			vhg = new ViewHolderGroup();
			vhg.workGTime = (TextView) convertView.findViewById(R.id.workGTime);
			convertView.setTag(vhg);
		}else{
			vhg = (ViewHolderGroup) convertView.getTag();
		}
		// Hyphens become slashes, so a day label taken from a date string shows with slashes,
		// while 今天, 昨天 and 前天 pass through unchanged.
		vhg.workGTime.setText(mArr.get(groupPosition).getTime().replace("-", "/"));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild vhc = null;
		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.me_announcement_child_view, null);
			vhc = new ViewHolderChild();
			vhc.announcePort = (ImageView) convertView.findViewById(R.id.announcePort);
			vhc.announceName = (TextView) convertView.findViewById(R.id.announceName);
			vhc.announceTime = (TextView) convertView.findViewById(R.id.announceTime);
			convertView.setTag(vhc);
		}else{
			vhc = (ViewHolderChild) convertView.getTag();
		}
		
		vhc.announceName.setText(mArr.get(groupPosition).getArr().get(childPosition).getTitle());
		vhc.announceTime.setText(mArr.get(groupPosition).getArr().get(childPosition).getTime());
		
		// Both branches set visibility because a recycled row keeps the state of the item it last
		// showed. The marker is visible for any is_read value other than "1".
		if(!mArr.get(groupPosition).getArr().get(childPosition).getIs_read().equals("1")){
			vhc.announcePort.setVisibility(View.VISIBLE);
		}else{
			vhc.announcePort.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true; // 是否能够选中子节点
	}

	public static class ViewHolderGroup {
		TextView workGTime;
	}

	public static class ViewHolderChild {
		ImageView announcePort;
		TextView announceName;
		TextView announceTime;
	}
	
	/**
	 * Acts only when the child is checked: it clears the flag and changes the marker image on the
	 * given row view, which must contain announcePort. An unchecked child leaves both the flag and
	 * the image as they are.
	 */
	public void updateStatus(View v, int group, int child){
		boolean isChecked = mArr.get(group).getArr().get(child).isChecked();
		if(isChecked){
			mArr.get(group).getArr().get(child).setChecked(false);
			((ImageView)v.findViewById(R.id.announcePort)).setImageResource(R.drawable.port_light);
		}
	}

}
