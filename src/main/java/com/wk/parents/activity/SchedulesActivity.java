/*
 * Shows a class timetable one week at a time and lets the user step backward and forward through
 * weeks. fromTime is the week offset sent to the server and used to work out the displayed week.
 * Each week's answer is cached in a serialized file keyed by school, class and week start. The
 * cached copy is drawn first while a fresh query runs. showResult caches every reply but draws
 * only the week still on screen, and isSucceed clears the pending flag. A receiver registered in
 * initView and removed in onDestroy reloads the data when a type "23" refresh broadcast arrives.
 */
package com.wk.parents.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.db.sqlite.DbHelper;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.MyAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.SchedulesModel;
import com.wk.parents.utils.FileUtils;
import com.wk.parents.utils.TimeUtils;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.MLinearLayout;

import java.util.Date;

public class SchedulesActivity extends BaseActivity implements Qry,
		View.OnClickListener {

	private static final String PREFIX = "schedule";
	private HorizontalScrollView headSrcrollView;
	private MLinearLayout mHead;
	private ListView mListView1;
	private MyAdapter myAdapter;
	private TextView scheduleContenTextView;

	/**
	 * Week offset from the week shown at start (the current date's week); the arrow buttons change
	 * it by one, so -1 is the week before.
	 */
	private int fromTime = 0;
	/**
	 * isResponsed and queriedTime together stop a second request for the same week while one is
	 * still outstanding.
	 */
	private boolean isResponsed = true;
	private int queriedTime = 0;
	/**
	 * Cache file prefix built from the schedule prefix, school id and class id; each week appends
	 * the integer form of its start date.
	 */
	private String fileName = "";
	private DbHelper dbHelper;

	@Override
	public void initView() {
		setContentView(R.layout.act_schedule);
		// Built once here, so cache names follow the school and class held in UesrInfo when the
		// screen opened.
		fileName = PREFIX + "_" + UesrInfo.getschool_id() + "_"
				+ UesrInfo.getclassId() + "_";
		initview();
		initData(new Date(System.currentTimeMillis()));
		registerMassageChat();
		dbHelper = DbHelper.getInstance(this);
	}

	private void initData(Date time) {
		// The date is reduced to its week's start by convertWeekByDate, so any day in a week maps
		// to the same cache file.
		String monday = TimeUtils.convertWeekByDate(time);
		int mondays = TimeUtils.DateToInt1(monday);
		if (FileUtils.isDataExists(fileName + mondays)) {
			FileUtils.getSerializableData(this, fileName + mondays,
					ondataReadListener);
		}
		// Query when no request is pending, or when the user has moved to a week other than the
		// pending one. Example: a request for week 0 is still open and the left arrow makes
		// fromTime -1; -1 differs from queriedTime 0, so a new query goes out anyway.
		if (isResponsed || queriedTime != fromTime) {
			queriedTime = fromTime;
			refresh = true;
			isResponsed = false;
			doQuery();
		}
	}

	public void initview() {

		findViewById(R.id.title_left_textview).setOnClickListener(this);
		findViewById(R.id.schedule_left_image_button).setOnClickListener(this);
		findViewById(R.id.schedule_rigth_image_button).setOnClickListener(this);
		((TextView) findViewById(R.id.title_content_textview)).setText("班级课表");
		scheduleContenTextView = (TextView) findViewById(R.id.schedule_content_textview);
		mHead = (MLinearLayout) findViewById(R.id.head);
		// The header and the list both forward touches to the header's horizontal scroll view, so
		// they move sideways together.
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mListView1 = (ListView) findViewById(R.id.listView1);
		mListView1.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		headSrcrollView = mHead.getHScrollView();
		lineView = findViewById(R.id.schedule_line);
		layout = findViewById(R.id.ll_top_data);
		tipView = findViewById(R.id.schedule_tip);
	}

	private View lineView;
	private View layout;
	private View tipView;

	private void setVisible() {
		lineView.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);
		mListView1.setVisibility(View.VISIBLE);
		tipView.setVisibility(View.GONE);
	}

	public void setAdapter(String[][] data) {
		if (null != data && data.length > 0) {
			setVisible();
			myAdapter = new MyAdapter(
					SchedulesActivity.this, headSrcrollView, data);
			mListView1.setAdapter(myAdapter);
		} else {
			// With no rows, a message is shown and the old adapter is emptied so an earlier week's
			// courses do not stay on screen.
			initMessage("暂无数据",this);
			if (myAdapter != null) {
				myAdapter.clearData();
			}
		}
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("school_id", UesrInfo.getschool_id());
		// The server selects the week by this offset; school, class and user come from UesrInfo.
		params.put("from_time", fromTime);
		params.put("class_id", UesrInfo.getclassId());
		params.put("user_id", UesrInfo.getAccount());
		new Controller(SchedulesActivity.this, this, true, true)
				.onPost(new HttpQry(50002, Path.GET_COURSE_BY_WEEK, params));
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		// Clears the pending flag whether or not the request succeeded, so initData can query
		// again.
		isResponsed = true;
		if (refresh) {
			if (isSucceed) {
				// Writes "0" for type "23", the same type string the refresh broadcast checks, and
				// only after a successful request.
				dbHelper.updateDataNum("23", "0", UesrInfo.getAccount());
			}
		}

	}

	@Override
	public void showResult(int id, Object object) {
		CommonalityModel commonalityModelLog = (CommonalityModel) object;
		if (commonalityModelLog.getStatus().equals(0 + "")) {

			SchedulesModel sm = commonalityModelLog.schedulesModel;
			// An answer for a week the user has already left is cached but not shown.
			if (TimeUtils.DateToInt2(sm.fromTime) == TimeUtils.DateToInt1(TimeUtils
					.convertWeekByDate(TimeUtils.WeekbyNum(fromTime)))) {
				fillData(sm);
			}
			// Saved under the reply's own week, so stepping back to that week later finds it in
			// the cache.
			FileUtils.saveSerializableData(SchedulesActivity.this, sm,
					fileName + TimeUtils.DateToInt2(sm.fromTime));
		} else {
			initMessage("暂无数据", SchedulesActivity.this);
		}
	}

	private FileUtils.OndataReadListener ondataReadListener = new FileUtils.OndataReadListener() {

		@Override
		public void ondataReadListener(Object obj) {
			if (null != obj) {
				SchedulesModel sm = (SchedulesModel) obj;
				fillData(sm);
			}
		}
	};

	private void fillData(final SchedulesModel sm) {
		// runOnUiThread lets fillData be called from both the file-read listener and the network
		// reply, whatever thread each runs on.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mHead.horizontalView(SchedulesActivity.this, sm.head1,
						sm.head2, sm.currentTime, fromTime);
				setAdapter(sm.courses);
				scheduleContenTextView.setText(sm.fromTime+"--"+sm.toTime);
			}
		});
	}

	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {

			if (headSrcrollView != null) {
				headSrcrollView.onTouchEvent(arg1);
			}
			// Returning false leaves the event unconsumed, so the list or header still handles it
			// normally.
			return false;
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.schedule_left_image_button:
			fromTime--;
			initData(TimeUtils.WeekbyNum(fromTime));
			break;
		case R.id.schedule_rigth_image_button:
			fromTime++;
			initData(TimeUtils.WeekbyNum(fromTime));
			break;
		case R.id.title_left_textview:
			Intent intent1=new Intent();
			// Sends the action.wk.zxt.com.push broadcast before popping this page from
			// ScreenManager and finishing; the back key in onKeyDown repeats the same steps.
			intent1.setAction("action.wk.zxt.com.push");
			this.sendBroadcast(intent1);
			ScreenManager.getScreenManager().goBlackPage();
			this.finish();
			this.overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		}
	}
	
	/**
	 * 注册信息推送消息提醒广播
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {

			if (intent.getAction()
					.equals("action.wk.zxt.com.RefreshReceiverLogon")) {
				// Only a non-empty type of "23" forces a reload; setting refresh first lets
				// isSucceed update the database afterwards.
				if(!TextUtils.isEmpty(intent.getStringExtra("type"))){
					if (intent.getStringExtra("type").equals("23")) {
						refresh = true;
						doQuery();
					}
				}
			}

		}
	};
	
	private void registerMassageChat() {
		IntentFilter intentFilterC = new IntentFilter();
		intentFilterC.addAction("action.wk.zxt.com.RefreshReceiverLogon");
		registerReceiver(refreshReceiver, intentFilterC);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Requiring a repeat count of 0 means holding the key closes the screen only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent1=new Intent();
			intent1.setAction("action.wk.zxt.com.push");
			this.sendBroadcast(intent1);
			ScreenManager.getScreenManager().goBlackPage();
			this.finish();
			this.overridePendingTransition(0, R.anim.base_slide_right_out);
		}

		return false;

	}
	
	/**
	 * Set true before each query; isSucceed touches the database only while it is true.
	 */
	private boolean refresh = false;
	
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in registerMassageChat; Android reports a leaked
		// receiver if the activity is destroyed with it still registered.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

}
