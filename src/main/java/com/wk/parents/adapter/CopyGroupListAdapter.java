/*
 * Shows group rows, each with a class name and a CheckBox, and records which groups are checked in
 * a map keyed by group id. The constructor marks every id in the starting list as unchecked.
 * getView restores each box from the map and writes changes back through a listener. getCkeck
 * hands the caller the live map, from which the selection is read.
 */
package com.wk.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.model.GroupListBean;

import java.util.HashMap;
import java.util.List;

public class CopyGroupListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<GroupListBean> list;
	/**
	 * Keys are group ids. Duplicate ids in the list collapse to one entry, so those rows show and
	 * change the same state.
	 */
	private HashMap<String ,Boolean> ckeakMap = new HashMap<>();
	private Context context;
	private String cheeck;
	
	public CopyGroupListAdapter(Context context , List<GroupListBean> list){
		this.context = context;
		this.list = list;
		for(int i = 0 ; i < list.size() ; i++){
			ckeakMap.put(list.get(i).getHuanxin_group_id(), false);
		}
	}
	@Override
	public int getCount() {
		// Both branches yield list.size(), so an empty list gives zero rows; the list itself must
		// not be null.
		return list.size()>0?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView tv_adapter_group_name;
		CheckBox tv_check;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 设置一个viewHolder对象存放我们的控件
		ViewHolder viewHolder = null;
		// 不复用convertView，每次都重新加载布局
		convertView = null;
		// Because convertView was cleared above, this branch always runs. Every row gets a fresh
		// CheckBox, whose checked state is restored from the map below.
		if (convertView == null) {
			// 为viewHolder对象实例化
			viewHolder = new ViewHolder();
			// 获取LayoutInflater对象
			layoutInflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			// 加载adapter_group_list布局文件为convertView
			convertView = layoutInflater.inflate(R.layout.adapter_group_list, null);
			// 为viewHolder和控件关联
			viewHolder.tv_adapter_group_name = (TextView) convertView
					.findViewById(R.id.tv_adapter_group_name);
			viewHolder.tv_check = (CheckBox) convertView.findViewById(R.id.tv_check);
			// 将我们的viewHolder保存到convertView中
			convertView.setTag(viewHolder);
		} else {
			// 如果convertView不为空则取出我们存储的viewHolder对象
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_check.setVisibility(View.VISIBLE);
		viewHolder.tv_check
		.setBackgroundResource(R.drawable.check_false);
		viewHolder.tv_adapter_group_name.setText(list.get(position).getClass_name());
		// Boolean.TRUE.equals treats an id missing from the map, such as an item added after
		// construction, as unchecked instead of failing when it unboxes null.
		boolean checked = Boolean.TRUE.equals(ckeakMap.get(list.get(position).getHuanxin_group_id()));
		// setChecked runs before any listener is attached to this new CheckBox, so restoring the
		// state writes nothing back into the map.
		viewHolder.tv_check.setChecked(checked);
		viewHolder.tv_check
		.setBackgroundResource(checked ? R.drawable.check_true : R.drawable.check_false);
		final ViewHolder vh=viewHolder;
		viewHolder.tv_check
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(
					CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					vh.tv_check
							.setBackgroundResource(R.drawable.check_true);		
					ckeakMap.put(list.get(position).getHuanxin_group_id(), true);
				} else {
					vh.tv_check
							.setBackgroundResource(R.drawable.check_false);
					ckeakMap.put(list.get(position).getHuanxin_group_id(), false);
				}
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * Returns the field itself, so the caller sees later toggles and any edits it makes show on
	 * the next getView.
	 */
	public HashMap<String ,Boolean> getCkeck(){
		return ckeakMap;
	}
	

}
