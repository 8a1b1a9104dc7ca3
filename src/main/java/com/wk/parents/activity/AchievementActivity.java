/*
 * Scores screen that lists sample exam results built in code and lets the user choose an exam from
 * a drop-down. Tapping the title toggles a selector row. Tapping that row builds a fresh
 * PopupWindow listing exam names, and picking one writes its name into tv_name and closes the
 * popup. Scrolling the results list hides the selector row again.
 */
package com.wk.parents.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.wk.parents.adapter.ResultsAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.model.ResultModel;

import java.util.ArrayList;
import java.util.List;

public class AchievementActivity extends Activity implements View.OnClickListener {

	private TextView title_text_tv;
	private TextView title_left_btn;
	private ListView listview;
	/**
	 * Records whether the last title tap showed the selector row.
	 */
	private boolean flg;
	private RelativeLayout relative;
	private ImageView image_down;
	private PopupWindow popupwindow;
	private TextView tv_name;
	/**
	 * list backs the results ListView and data backs the popup list; data is replaced each time
	 * the popup is built.
	 */
	private List<ResultModel> list;
	private List<ResultModel> data;
	private ResultsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievement);
		initContentView();
	}

	private void initContentView() {
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText(R.string.action_back);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		title_left_btn.setOnClickListener(this);
		relative = (RelativeLayout) findViewById(R.id.relative);
		tv_name = (TextView) findViewById(R.id.tv_name);
		image_down = (ImageView) findViewById(R.id.image_down);
		listview = (ListView) findViewById(R.id.listview);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setOnClickListener(this);
		relative.setOnClickListener(this);

		list = new ArrayList<ResultModel>();

		// Builds 39 rows, i from 1 to 39, with ids padded to two digits: 5 gives "05", 12 gives
		// "12".
		for (int i = 1; i < 40; i++) {
			ResultModel model = new ResultModel();
			model.setChinese("语文");
			model.setFraction("50");
			if (i < 10) {
				model.setId("0" + i);
			} else {
				model.setId(i + "");
			}
			model.setName("期中考试");
			model.setTestposition("100");
			model.setTime("2015/02/03 09:00-10:00");
			list.add(model);
		}

		adapter = new ResultsAdapter(AchievementActivity.this, list);
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				relative.setVisibility(View.GONE);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void initmPopupWindowViews() {
		View customView = getLayoutInflater().inflate(R.layout.item_results_popu, null, false);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		popupwindow = new PopupWindow(customView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup takes key input while shown and back dismisses it.
		popupwindow.setFocusable(true);
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		final ListView view = (ListView) customView.findViewById(R.id.lv_popu);
		data = new ArrayList<ResultModel>();
		// Eight placeholder entries, each with only a name set.
		for (int i = 0; i < 8; i++) {
			ResultModel model = new ResultModel();
			model.setName("2015年4月期末考试");
			data.add(model);
		}
		PopuAdapter adapter = new PopuAdapter(AchievementActivity.this, data);
		view.setAdapter(adapter);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Appending "" turns a null name into the text "null" instead of failing.
				tv_name.setText(data.get(position).getName() + "");
				popupwindow.dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_text_tv:
			// flg flips on each title tap. If a scroll hid the row while flg was true, the next
			// tap leaves it hidden and the one after shows it.
			if (!flg) {
				flg = true;
				relative.setVisibility(View.VISIBLE);
			} else {
				flg = false;
				relative.setVisibility(View.GONE);
			}
			break;
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.relative:
			// Tapping the row while the popup is open closes it; otherwise a new popup is built
			// and dropped just below the row.
			if (popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				initmPopupWindowViews();
				popupwindow.showAsDropDown(v, 0, 0);
			}
			break;
		}
	}

	/**
	 * Adapter for the popup list that shows each entry's name in an item_popu row and reuses
	 * recycled rows through ViewHolder.
	 */
	class PopuAdapter extends BaseAdapter {

		private Activity activity;
		private List<ResultModel> data;
		private LayoutInflater layoutInflater;

		public PopuAdapter(AchievementActivity mainActivity, List<ResultModel> data) {
			this.data = data;
			activity = mainActivity;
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
			// Entries carry no id of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				// The inflater is fetched only when a new row is needed; recycled rows reuse the
				// holder stored in the view tag.
				layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.item_popu, null);
				vh.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// 填充数据
			vh.text.setText(data.get(position).getName());
			return convertView;
		}

		class ViewHolder {
			TextView text;
		}
	}
}
