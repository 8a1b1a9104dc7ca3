/*
 * Lists teachers with avatar, name and position beside a check box, and records which teachers are
 * ticked in a map keyed by user id. The constructor seeds each id in the given list as unchecked.
 * getView restores each row's box from the map, and the box's listener writes changes back, so the
 * selection survives row recycling. Callers read the selection through getCkeck.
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
import com.wk.parents.model.MyTeacherModel;

import java.util.HashMap;
import java.util.List;

public class TeacherForwardAdapter extends BaseAdapter {

	private List<MyTeacherModel> data;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * One entry per user id; two items with the same id share an entry and therefore share a
	 * checked state.
	 */
	private HashMap<String, Boolean> ckeakMap = new HashMap<String, Boolean>();

	public TeacherForwardAdapter(Context context, List<MyTeacherModel> data) {
		this.context = context;
		this.data = data;
		// Only items present at construction are seeded; an id without an entry is treated as
		// unchecked when its row is bound.
		for (int i = 0; i < data.size(); i++) {
			ckeakMap.put(data.get(i).getUser_id(), false);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater
					.inflate(R.layout.item_guardinan, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_context = (TextView) convertView
					.findViewById(R.id.tv_context);
			vh.tv_check = (CheckBox) convertView.findViewById(R.id.tv_check);
			vh.iv_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_icon);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		if (!TextUtils.isEmpty(data.get(position).getUser_defined_avatar())) {

			ImageLoader.getInstance().displayImage(
					data.get(position).getUser_defined_avatar(), vh.iv_icon);
		} else {
			// A null URI makes the loader handle the view as having no image, so an avatar left
			// over from a recycled row is replaced.
			ImageLoader.getInstance().displayImage(null, vh.iv_icon);
		}
		vh.tv_name
				.setText(new StringBuilder().append(
						data.get(position).getUser_name()).toString());
		vh.tv_context.setText((data.get(position).getPosition_lang()));

		// The previous listener is detached before the checked state and background are restored
		// from this item's entry in the map.
		vh.tv_check.setOnCheckedChangeListener(null);
		// Boolean.TRUE.equals treats a missing or null entry as false without unboxing a null.
		boolean checked = Boolean.TRUE.equals(ckeakMap.get(data.get(position).getUser_id()));
		vh.tv_check.setChecked(checked);
		vh.tv_check.setBackgroundResource(checked ? R.drawable.check_true : R.drawable.check_false);
		vh.tv_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Position and holder are captured for this binding only; because the
						// listener is replaced on each bind, a change updates only the user
						// currently shown in the row.
						if (isChecked) {
							vh.tv_check.setBackgroundResource(R.drawable.check_true);
							ckeakMap.put(data.get(position).getUser_id(), true);
						} else {
							vh.tv_check.setBackgroundResource(R.drawable.check_false);
							ckeakMap.put(data.get(position).getUser_id(), false);
						}
					}
				});
		return convertView;
	}

	class ViewHolder {
		CheckBox tv_check;
		TextView tv_name;
		TextView tv_context;
		CircleImageView iv_icon;
	}

	/**
	 * Returns the live map, so later ticks are visible to the caller and any change the caller
	 * makes alters the adapter's state.
	 */
	public HashMap<String, Boolean> getCkeck() {
		return ckeakMap;
	}
}
