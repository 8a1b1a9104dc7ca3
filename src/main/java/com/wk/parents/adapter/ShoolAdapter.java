/*
 * Binds ShoolModel notices to item_shool rows through a ViewHolder kept in each row's tag. Text
 * fields are copied straight from the model, the send time is turned into display text by
 * TimeUtils, and the avatar is loaded asynchronously by the shared ImageLoader. setData only swaps
 * the backing list, so the caller still has to call notifyDataSetChanged before the list redraws.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.R;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.model.ShoolModel;
import com.wk.parents.utils.TimeUtils;

import java.util.List;

/**
 * 通知列表(学校动态、历史消息): 发送者头像、标题、发送时间、内容和署名。
 */
public class ShoolAdapter extends BaseAdapter {
	private Activity activity;
	private List<ShoolModel> data;

	public ShoolAdapter(Activity activity, List<ShoolModel> data) {
		this.activity = activity;
		this.data = data;
	}

	public void setData(List<ShoolModel> data) {
		this.data = data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_shool, null);
			vh = new ViewHolder();
			vh.iv_icon = (CircleImageView) convertView.findViewById(R.id.iv_icon);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			vh.tv_context = (TextView) convertView.findViewById(R.id.tv_contexts);
			vh.tv_sign = (TextView) convertView.findViewById(R.id.tv_cl_people);
			// The holder is stored on the row, so a recycled row skips the five findViewById
			// lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ShoolModel model = data.get(position);
		vh.tv_title.setText(model.getTitle());
		vh.tv_context.setText(model.getContent());
		vh.tv_sign.setText(model.getSign());
		// send_time is parsed as a long before TimeUtils formats it. A null or empty value shows
		// blank, but a non-numeric one throws NumberFormatException.
		vh.tv_time.setText(TextUtils.isEmpty(model.getSend_time()) ? ""
				: TimeUtils.getTimeOut(Long.parseLong(model.getSend_time())));
		// The default icon is set first, so a recycled row never keeps the previous row's avatar
		// while the new one loads or when this row has none.
		vh.iv_icon.setImageResource(R.drawable.home_icon_eoopen_default);
		if (!TextUtils.isEmpty(model.getSender_avatar())) {
			ImageLoader.getInstance().displayImage(model.getSender_avatar(), vh.iv_icon);
		}
		return convertView;
	}

	class ViewHolder {
		CircleImageView iv_icon;
		TextView tv_title, tv_time, tv_context, tv_sign;
	}
}
