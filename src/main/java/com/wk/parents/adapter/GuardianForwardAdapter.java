/*
 * Lists guardians to choose from, each with an avatar, a name, a line naming the student and
 * relation, and a CheckBox. The selection is kept in a map keyed by guardian id. The constructor
 * seeds every guardian id as unchecked. getView rebinds each reused row from that map and writes
 * toggles back through a listener. getCkeck returns the live map. The row for the current account
 * hides its CheckBox.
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
import com.wk.parents.model.GuardiansGroupModel;
import com.wk.parents.utils.UesrInfo;

import java.util.HashMap;
import java.util.List;

public class GuardianForwardAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater;
	/**
	 * Keys are guardian ids. Repeated ids in data share one entry, so those rows check and uncheck
	 * together.
	 */
	private HashMap<String ,Boolean> ckeakMap = new HashMap<>();
	private List<GuardiansGroupModel> data;
	private Context context;
	
	public GuardianForwardAdapter(Context context, List<GuardiansGroupModel> data ){
		this.context = context;
		this.data = data;
		for(int i = 0 ; i < data.size() ; i++){
			ckeakMap.put(data.get(i).getGuardian_id(), false);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}


	@Override
	public Object getItem(int position) {
		return data.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder {
		TextView tv_name,tv_context;
		CheckBox tv_check;
		CircleImageView iv_icon;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 设置一个viewHolder对象存放我们的控件
		ViewHolder viewHolder = null;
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
			viewHolder.tv_context = (TextView) convertView
					.findViewById(R.id.tv_context);
			viewHolder.tv_check = (CheckBox) convertView
					.findViewById(R.id.tv_check);
			viewHolder.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			// 将我们的viewHolder保存到convertView中
			convertView.setTag(viewHolder);
		} else {
			// 如果convertView不为空则取出我们存储的viewHolder对象
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// getGuardian_id() must be non-null for every row, because equals is called on it.
		// Visibility is set in both branches, so a reused row does not carry the previous row's
		// setting.
		if(data.get(position).getGuardian_id().equals(UesrInfo.getAccount())){
			viewHolder.tv_check.setVisibility(View.GONE);
		}else{
			viewHolder.tv_check.setVisibility(View.VISIBLE);
		}
		// With no avatar, a reused view is given the empty image instead of the one it had.
		if (!TextUtils.isEmpty(data.get(position).getGuardian_avatar())) {
			ImageLoader.getInstance().displayImage(
					data.get(position).getGuardian_avatar(),
					viewHolder.iv_icon);
		} else {
			ImageLoader.getInstance().displayImage(null, viewHolder.iv_icon);
		}
		viewHolder.tv_name.setText(new StringBuilder().append(data.get(position)
				.getGuardian_name()).toString());
		// Here the role code is checked before the custom text, unlike GuardianAdapter. For
		// example, code "5" for student X gives X的姥爷. A non-empty code outside 1 to 6 sets
		// nothing, so a reused row keeps its earlier text.
		if (!TextUtils.isEmpty(data.get(position).getFamily_role_name())) {
			String familyRoleName = data.get(position).getFamily_role_name();
			if (familyRoleName.equals("1")) {// 父亲
				viewHolder.tv_context.setText(new StringBuilder().append(
						data.get(position).getStudent_name()).append("的")
						.append("爸爸").toString());
			} else if (familyRoleName.equals("2")) {// 母亲
				viewHolder.tv_context.setText(new StringBuilder().append(
						data.get(position).getStudent_name()).append("的")
						.append("妈妈").toString());
			} else if (familyRoleName.equals("3")) {// 爷爷
				viewHolder.tv_context.setText(new StringBuilder().append(
						data.get(position).getStudent_name()).append("的")
						.append("爷爷").toString());
			} else if (familyRoleName.equals("4")) {// 奶奶
				viewHolder.tv_context.setText(new StringBuilder().append(
						data.get(position).getStudent_name()).append("的")
						.append("奶奶").toString());
			} else if (familyRoleName.equals("5")) {// 外公
				viewHolder.tv_context.setText(new StringBuilder().append(
						data.get(position).getStudent_name()).append("的")
						.append("姥爷").toString());
			} else if (familyRoleName.equals("6")) {// 外婆
				viewHolder.tv_context.setText(new StringBuilder().append(
						data.get(position).getStudent_name()).append("的")
						.append("姥姥").toString());
			}
	}else{
		// With no role code, the custom role text follows 的. StringBuilder.append writes a null
		// String as the word "null".
		viewHolder.tv_context.setText(new StringBuilder().append(
				data.get(position).getStudent_name()).append("的")
				.append(data.get(position).getFamily_role_customer()).toString());
	}

		// Restores the CheckBox's checked state and background from the map.
		viewHolder.tv_check.setOnCheckedChangeListener(null);
		// Boolean.TRUE.equals makes ids absent from the map count as unchecked. The listener was
		// detached just before, so this setChecked does not store the state under the id of the
		// row this view last showed.
		boolean checked = Boolean.TRUE.equals(ckeakMap.get(data.get(position).getGuardian_id()));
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
					ckeakMap.put(data.get(position).getGuardian_id(), true);
				} else {
					vh.tv_check
							.setBackgroundResource(R.drawable.check_false);
					ckeakMap.put(data.get(position).getGuardian_id(), false);
				}
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * Returns the field itself, so later toggles appear in it and the caller's edits show on the
	 * next getView.
	 */
	public HashMap<String ,Boolean> getCkeck(){
		return ckeakMap;
	}
	
	
}
