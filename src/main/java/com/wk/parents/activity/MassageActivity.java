/*
 * Message-centre list, fetched a page at a time with request id 20019. A notification id serves as
 * the paging cursor. Pull-down resets the cursor and replaces the list, and pull-up appends the
 * next page; showResult merges the reply, and isSucceed clears the unread count and stops the
 * spinner on failure. A registered broadcast triggers a full reload. Tapping a row opens a detail
 * or agree screen chosen by the message's status. Leaving by the title button or the back key
 * broadcasts a push action first.
 */
package com.wk.parents.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.db.sqlite.DbHelper;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.MassageAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.MassageModel;
import com.wk.parents.utils.TimeUtils;
import com.wk.parents.utils.UesrInfo;

import java.util.ArrayList;
import java.util.List;

public class MassageActivity extends BaseActivity implements View.OnClickListener,
		Qry {
	private TextView title_text_tv, title_left_btn;
	private List<MassageModel> data;
	private MassageAdapter mMassageAdapter;
	private DbHelper dbHelper;
	/**
	 * Paging cursor sent with each request. "0" asks for the newest page. After each non-null
	 * reply it becomes the id of the reply's last item, so the next pull-up continues after it.
	 */
	private String last_notification_id = "0";
	private String page_size = "10";
	/**
	 * Which pull is in progress. isRefreshUp starts true so that the first load replaces the empty
	 * list rather than appending to it.
	 */
	private boolean isRefreshUp = true;
	private boolean isRefreshDown = false;
	private int size;
	private PullToRefreshListView listView;
	/**
	 * Set by doQuery. isSucceed reads it to decide whether to clear the unread counter in the
	 * database.
	 */
	public boolean refresh = false;
	private String title;

	@Override
	public void initView() {
		setContentView(R.layout.activity_massage);
		initContent();
		dbHelper = DbHelper.getInstance(this);
		// The database helper is fetched before the first query, because isSucceed writes to it
		// once the request succeeds.
		doQuery();
		registerMassageChat();
	}

	// 注册消息中心广播监听receiver
	private void registerMassageChat() {
		IntentFilter intentFilterC = new IntentFilter();
		intentFilterC.addAction("action.wk.zxt.com.RefreshReceiverLogon");
		// Paired with unregisterReceiver in onDestroy. Both run on this activity, so the receiver
		// lives exactly as long as the screen.
		registerReceiver(refreshReceiver, intentFilterC);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	private void initContent() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		title_text_tv.setText(R.string.massage_centers);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_back);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		listView = (PullToRefreshListView) findViewById(R.id.list_team);
		listView.getLoadingLayoutProxy().setPullLabel("更新成功");// 下拉刷新
		listView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts over from the first page. The reply then replaces the list in
				// showResult.
				isRefreshUp = true;
				isRefreshDown = false;
				last_notification_id = "0";
				doQuery1();
				getUpdataTime();
			}

			// 上拉加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the current cursor, so the request asks for the page after the
				// last loaded item and the reply is appended.
				isRefreshUp = false;
				isRefreshDown = true;
				doQuery1();
				getUpdataTime();

			}
		});
		data = new ArrayList<MassageModel>();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is offset by one. The code treats position 0 as the refresh
				// header row, so row N maps to data index N-1.
				String status = data.get(position - 1).getStatus();
				Intent intent;
				if (!TextUtils.isEmpty(status)) {
					// Status "2" opens the read-only details screen. Statuses "1", "3" and "4"
					// open the agree screen, which also receives the status and message id. Any
					// other status, or an empty one, does nothing.
					if ("2".equals(status)) {
						intent = new Intent(MassageActivity.this, MassageDetailsActivity.class);
						intent.putExtra("sign", data.get(position - 1).getSign());
						intent.putExtra("content", data.get(position - 1).getContent());
						intent.putExtra("url", data.get(position - 1).getSender_avatar());
						intent.putExtra("title", data.get(position - 1).getTitle());
						ScreenManager.getScreenManager().StartPage(MassageActivity.this, intent, true);
					} else if ("1".equals(status) || "3".equals(status) || "4".equals(status)) {
						intent = new Intent(MassageActivity.this, AgreeActivity.class);
						intent.putExtra("status", data.get(position - 1).getStatus());
						intent.putExtra("sign", data.get(position - 1).getSign());
						intent.putExtra("content", data.get(position - 1).getContent());
						intent.putExtra("url", data.get(position - 1).getSender_avatar());
						intent.putExtra("id", data.get(position - 1).getId());
						intent.putExtra("title", data.get(position - 1).getTitle());
						ScreenManager.getScreenManager().StartPage(MassageActivity.this, intent, true);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void doQuery() {
		// 请求数据
		refresh = true;
		getUpdataTime();
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("last_notification_id", last_notification_id);
		// Request 20019 comes back through showResult and isSucceed on this activity, which is
		// passed as the Qry callback.
		new Controller(this, this, true, true).onPost(new HttpQry(20019,
				Path.query, params));

	}
	/**
	 * 设置更新时间
	 */
	private void getUpdataTime() {
		listView.getLoadingLayoutProxy().setReleaseLabel(
				"松开立即刷新   最后更新 :今天 " + TimeUtils.getSystemTimeNow());

	}

	/**
	 * Used by the pull gestures. It sends the same parameters as doQuery but passes false for both
	 * Controller flags and leaves `refresh` as it is.
	 */
	private void doQuery1() {
		// 请求数据
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("last_notification_id", last_notification_id);
		new Controller(this, this, false, false).onPost(new HttpQry(20019,
				Path.query, params));

	}


	@Override
	public void showResult(int id, Object object) {
		if (id == 20019) {
			CommonalityModel commonalityModelT = (CommonalityModel) object;
			if ("0".equals(commonalityModelT.getStatus())) {
				if (commonalityModelT.getMassageModels() != null) {
					// Example: a page of 10 items sets size to 10, and the cursor becomes the id
					// at index 9.
					size = commonalityModelT.getMassageModels().size();
					last_notification_id = commonalityModelT.getMassageModels()
							.get(size - 1).getId();
					// On a fresh load, data is pointed at the reply's own list. On pull-up, each
					// reply item is appended to the existing list in order.
					if (isRefreshUp) {
						data.clear();
						data = commonalityModelT.getMassageModels();
					} else {
						for (int i = 0; i < size; i++) {
							data.add(commonalityModelT.getMassageModels()
									.get(i));
						}
					}
					setContent(data);
					// Both pull flags are cleared once a page is applied, so a later reply is
					// appended unless a new pull-down or broadcast sets isRefreshUp again.
					isRefreshUp = false;
					isRefreshDown = false;
				} else {
					// A null list or a non-"0" status shows "无更多数据" (no more data). The spinner is
					// stopped only if a pull was in progress.
					initMessage("无更多数据", this);
					if (isRefreshUp || isRefreshDown) {
						listView.onRefreshComplete();
					}
					isRefreshUp = false;
					isRefreshDown = false;

				}
			} else {
				initMessage("无更多数据", this);
				if (isRefreshUp || isRefreshDown) {
					listView.onRefreshComplete();
				}
				isRefreshUp = false;
				isRefreshDown = false;
			}
		}
	}

	private void setContent(List<MassageModel> data) {
		// The first page creates and attaches the adapter. Later pages hand it the current list
		// and ask it to redraw.
		if (mMassageAdapter == null) {
			mMassageAdapter = new MassageAdapter(this, data);
			listView.setAdapter(mMassageAdapter);
		} else {
			mMassageAdapter.setData(data);
			mMassageAdapter.notifyDataSetChanged();
		}
		// The spinner is stopped after every applied page, whether a pull was in progress or not.
		listView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.title_left_btn:
			intent = new Intent();
			// The push action is broadcast before leaving, both here and on the back key, so
			// listeners hear of the exit before the screen finishes.
			intent.setAction("action.wk.zxt.com.push");
			MassageActivity.this.sendBroadcast(intent);
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back is handled; repeats from a held key are skipped.
		// super.onKeyDown is not called, so this block takes the place of the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent	intent = new Intent();
			intent.setAction("action.wk.zxt.com.push");
			MassageActivity.this.sendBroadcast(intent);
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);

		}
		return false;
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"action.wk.zxt.com.RefreshReceiverLogon")) {

				// Only type "11" triggers a reload. It resets the cursor and sets the replace flag
				// so the list is rebuilt from the newest page with doQuery.
				if (!TextUtils.isEmpty(intent.getStringExtra("type"))
						&& intent.getStringExtra("type").equals("11")) {
					last_notification_id = "0";
					title = intent.getStringExtra("title");
					isRefreshUp = true;
					isRefreshDown = false;
					refresh = true;
					doQuery();
				}
			}
		}
	};

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		// After a successful doQuery load, the stored count for category "11" is set to "0" for
		// the current account. A failed request during a pull clears both flags and stops the
		// spinner.
		if (refresh && isSucceed) {
			dbHelper.updateDataNum("11", "0", UesrInfo.getAccount());
		}
		if (!isSucceed && (isRefreshUp || isRefreshDown)) {
			isRefreshUp = false;
			isRefreshDown = false;
			listView.onRefreshComplete();
		}

	}
}
