/*
 * Shows teachers as rows with name, position and course, loading each avatar through the shared
 * image loader, and opens a teacher's detail page when a row is tapped. setData must supply the
 * list before the list view asks for its count. getView reads the list by position and recycles
 * rows through a holder kept in the view's tag. It rebinds the click listener on every call, so
 * the listener always uses the row's current position. The detail page is started through
 * ScreenManager, which also records this activity on its stack.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.R;
import com.wk.parents.activity.TeacherActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.model.MyTeacherModel;

import java.io.Serializable;
import java.util.List;

public class TeacherAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater layoutInflater;
	private List<MyTeacherModel> teacherModels;

	public TeacherAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	public void setData(List<MyTeacherModel> teacherModels) {
		this.teacherModels = teacherModels;
	}

	public int getCount() {
		return teacherModels.size();
	}

	public Object getItem(int position) {
		return teacherModels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			// The inflater is fetched on first inflation from the activity given to the
			// constructor and is reused after that.
			layoutInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_tercher, null);

			vh.textView = (TextView) convertView.findViewById(R.id.tv_stuname);
			vh.tv_zw = (TextView) convertView.findViewById(R.id.tv_zw);
			vh.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
			vh.icon = (ImageView) convertView.findViewById(R.id.teacher_icon);
			vh.contart_litsitem_t_layout = (LinearLayout) convertView
					.findViewById(R.id.contart_litsitem_t_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Names over 8 characters keep the first 8 plus "...", so a 10-character name is shown as
		// 11 characters; getUser_name must not return null here.
		if (teacherModels.get(position).getUser_name().length() > 8) {
			vh.textView.setText(teacherModels.get(position).getUser_name()
					.substring(0, 8)
					+ "...");
		} else {
			vh.textView.setText(teacherModels.get(position).getUser_name());
		}
		vh.tv_zw.setText((teacherModels.get(position).getPosition_lang()));
		vh.tv_km.setText(teacherModels.get(position).getCourse_name());

		// 设置头像
		if (teacherModels.get(position).getUser_defined_avatar().length() > 0) {
			ImageLoader.getInstance().displayImage(
					teacherModels.get(position).getUser_defined_avatar(),
					vh.icon);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(vh.icon);
			vh.icon.setImageResource(R.drawable.chat_avatar);
		}
		vh.contart_litsitem_t_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TeacherActivity.class);
				intent.putExtra("send", teacherModels.get(position).getUser_id());
				Bundle bundle = new Bundle();
				// The cast requires the model to be Serializable at run time; the receiving page
				// gets the user id under "send" and the whole model under "MyTeacherModel".
				bundle.putSerializable("MyTeacherModel", (Serializable) teacherModels.get(position));
				intent.putExtras(bundle);
				// Passing true keeps the current activity open and pushes it on the ScreenManager
				// stack.
				ScreenManager.getScreenManager().StartPage(
						activity, intent,
						true);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private LinearLayout contart_litsitem_t_layout;
		private TextView textView;
		private TextView tv_km;
		private TextView tv_zw;
		private ImageView icon;
	}

}
