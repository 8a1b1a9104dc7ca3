/*
 * Binds MenuModel rows, one per day, into item_classmenu views. Each row shows the day label, the
 * school name, a round logo and a nested list of that day's menu entries. The outer rows come from
 * the constructor or setData. Each nested list is read from the TEACHER_MENULIST table through
 * DbHelper, keyed by the row's day value, and is wrapped in a new MenuAdapter. Tapping the logo
 * opens PhotoActivity with that single image.
 */
package com.wk.parents.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.miretor.android.smartcampus.R;
import com.wk.db.sqlite.DbHelper;
import com.wk.parents.activity.ClassMenuActivity;
import com.wk.parents.activity.PhotoActivity;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.https.NoScrollGridView;
import com.wk.parents.model.DayModel;
import com.wk.parents.model.MenuModel;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ClassMenuAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Activity activity;
	private List<MenuModel> data;
	private DbHelper dbHelper;
	/**
	 * Holds only the entries of the row bound most recently, because getView replaces it on every
	 * call. It is not per-row state.
	 */
	private List<DayModel> list;

	public ClassMenuAdapter(List<MenuModel> data, ClassMenuActivity activity) {
		this.activity = activity;
		this.data = data;
		this.dbHelper = new DbHelper(activity);
		this.list = new ArrayList<DayModel>();
	}

	/**
	 * Replaces the backing list without notifying the view, so notifyDataSetChanged must follow
	 * for the change to appear.
	 */
	public void setData(List<MenuModel> data) {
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

	/**
	 * Keeps a row's looked-up views on its tag, so a recycled convertView skips findViewById.
	 */
	class ViewHolder {
		CircleImageView iv_circle_icon;
		TextView tv_create_time, tv_title, // 标题
				tv_breakfast, // 早饭
				tv_lunch, // 午饭
				tv_dinner; // 晚饭
		NoScrollGridView gv_breakfast, gv_lunch, gv_dinner;
		MyListView list_menu; // 每天菜单显示
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 设置一个viewHolder对象存放我们的控件
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// 为viewHolder对象实例化
			viewHolder = new ViewHolder();
			// 获取LayoutInflater对象
			layoutInflater = (LayoutInflater) activity
					.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
			// 加载item_classmenu布局文件为convertView
			convertView = layoutInflater.inflate(R.layout.item_classmenu, null);
			// 为viewHolder和控件关联
			viewHolder.tv_create_time = (TextView) convertView
					.findViewById(R.id.tv_create_times);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.iv_circle_icon = (CircleImageView) convertView
					.findViewById(R.id.iv_circle_icons);
			viewHolder.list_menu = (MyListView) convertView
					.findViewById(R.id.list_menu);

			// 将我们的viewHolder保存到convertView中
			convertView.setTag(viewHolder);
		} else {
			// 如果convertView不为空则取出我们存储的viewHolder对象
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// With an empty day value the label is not written, so a reused row keeps whatever text it
		// showed before.
		if (!TextUtils.isEmpty(data.get(position).getDay_week())) {
			viewHolder.tv_create_time.setText(""
					+ data.get(position).getDay_week());

		}
		viewHolder.tv_title.setText(UesrInfo.getShoolName());
		ImageLoader.getInstance().displayImage(data.get(position).getLogo(),
				viewHolder.iv_circle_icon);
		// A new listener replaces the old one on every bind. It reads data.get(position) at click
		// time, so after setData it uses the new list at that index.
		viewHolder.iv_circle_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// PhotoActivity receives a one-element url array and the position as the string
				// "1". A row with no logo does nothing when tapped.
				if (!TextUtils.isEmpty(data.get(position).getLogo())) {
					String[] arrayUrls = { data.get(position).getLogo(), };
					Intent it = new Intent(activity, PhotoActivity.class);
					it.putExtra("url", arrayUrls);
					it.putExtra("position", "1");
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ScreenManager.getScreenManager().StartPage(activity, it,
							true);
				}
			}
		});

		// Runs a database query for this row's day on every getView call, on the UI thread while
		// scrolling. When no entries are found, the nested list is cleared.
		list = dbHelper.findAllListTab("TEACHER_MENULIST", data.get(position)
				.getDay_week());
		// A fresh MenuAdapter is built on every bind, including when a row only scrolls back into
		// view.
		if (list.size() > 0) {
			MenuAdapter baseAdapter = new MenuAdapter(activity, list);
			viewHolder.list_menu.setAdapter(baseAdapter);
		} else {
			viewHolder.list_menu.setAdapter(null);
		}

		return convertView;
	}
}
