/*
 * Lists SearcherModel people with an avatar, a name and a CheckBox, and tracks the selection in a
 * map keyed by user id. The constructor seeds every user id as unchecked. getView rebinds each
 * reused row from the map and writes toggles back. getCkeck returns the live map and getClear
 * empties it. The CheckBox is hidden on the row whose guardian id equals the current account.
 */
package com.wk.parents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.R;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.model.SearcherModel;
import com.wk.parents.utils.UesrInfo;

import java.util.HashMap;
import java.util.List;

public class CopySerchersAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<SearcherModel> list;
	/**
	 * Keys are user ids. An id missing from the map is read as unchecked in getView.
	 */
	private HashMap<String ,Boolean> ckeakMap = new HashMap<String ,Boolean>();
	private Context context;
	
	public CopySerchersAdapter(Context context, List<SearcherModel> list){
		this.context = context;
		this.list = list;
		for(int i = 0 ; i < list.size() ; i++){
			ckeakMap.put(list.get(i).getUser_id(), false);
		}
	}
	
	@Override
	public int getCount() {
		return list.size();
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
		CheckBox tv_check;
		TextView tv_name;
		CircleImageView iv_icon;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 设置一个viewHolder对象存放我们的控件
		ViewHolder viewHolder = null;
		// Rows are reused here, so a recycled CheckBox keeps its last state until set again. Its
		// checked state, visibility, background and listener are set again below.
		if (convertView == null) {
			// 为viewHolder对象实例化
			viewHolder = new ViewHolder();
			// 获取LayoutInflater对象
			layoutInflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			// 加载item_guardinan布局文件为convertView
			convertView = layoutInflater.inflate(R.layout.item_guardinan,
					null);
			// 为viewHolder和控件关联
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_check = (CheckBox) convertView
					.findViewById(R.id.tv_check);
			// 将我们的viewHolder保存到convertView中
			convertView.setTag(viewHolder);
		} else {
			// 如果convertView不为空则取出我们存储的viewHolder对象
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// With an empty guardian id neither branch runs, so a reused row keeps the visibility set
		// for its earlier item. equals is called on UesrInfo.getAccount(), which must therefore
		// return non-null here.
		if(!TextUtils.isEmpty(list.get(position).getGuardian_id())){
			if(UesrInfo.getAccount().equals(list.get(position).getGuardian_id())){
				viewHolder.tv_check.setVisibility(View.GONE);
			}else{
				viewHolder.tv_check.setVisibility(View.VISIBLE);
			}
		}
		ImageLoader.getInstance().displayImage(list.get(position).getUser_defined_avatar(),viewHolder.iv_icon);
		// The empty-string prefix makes a null user name show as the text "null" instead of
		// passing null to setText.
		viewHolder.tv_name.setText(""+list.get(position).getUser_name());
		
		// Restores the checked state and background stored for this row's user.
		viewHolder.tv_check.setOnCheckedChangeListener(null);
		// The old listener was detached first so that this setChecked cannot fire it. That
		// listener would store the state under the user id of the row this view showed before.
		boolean checked = Boolean.TRUE.equals(ckeakMap.get(list.get(position).getUser_id()));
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
					ckeakMap.put(list.get(position).getUser_id(), true);
				} else {
					vh.tv_check
							.setBackgroundResource(R.drawable.check_false);
					ckeakMap.put(list.get(position).getUser_id(), false);
				}
			}
		});
		
		
		return convertView;
	}
	public HashMap<String ,Boolean> getCkeck(){
		return ckeakMap;
	}
	
	/**
	 * Removes every entry rather than resetting each to false. Rows still read as unchecked, but
	 * getCkeck returns an empty map until boxes are toggled again.
	 */
	public void getClear(){
		ckeakMap.clear();
	}
}
