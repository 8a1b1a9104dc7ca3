/*
 * Shows a paged list of parent-centre notifications in a pull-to-refresh list. initView wires the
 * views, and doQuery then posts request 20021 with the account, the school, the page size and the
 * id of the last item loaded so far. The Controller answers through the Qry callbacks
 * showSuggestMsg, isSucceed and showResult. showResult either replaces or extends the list, as
 * chosen by isRefreshUp and isRefreshDown. The pull gestures and the refresh broadcast set those
 * flags before each request.
 */
package com.wk.parents.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.wk.parents.adapter.PatriarchAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.ShoolModel;
import com.wk.parents.utils.TimeUtils;
import com.wk.parents.utils.UesrInfo;

import java.util.ArrayList;
import java.util.List;

public class PatriarchActivity extends BaseActivity implements View.OnClickListener, Qry {
	private TextView title_left_btn;// 标头左边的图片按钮
	private TextView title_text_tv;// 标头上面的文字显示
	private PullToRefreshListView listView;

	private List<ShoolModel> data;
	private PatriarchAdapter mPatriarchAdapter;
	/**
	 * Sent as a string with every request, so each page asks for ten items.
	 */
	private String page_size = "10";
	/**
	 * Paging cursor holding the id of the last item received; "0" starts again from the first
	 * page, and it is null until a page or a reset sets it.
	 */
	private String last_notification_id;
	/**
	 * Pull-down and the broadcast set isRefreshUp, so the answer replaces the list; pull-up sets
	 * isRefreshDown, so the answer is appended; every answer clears both.
	 */
	private boolean isRefreshUp = true;
	private boolean isRefreshDown = false;
	private int size;
	/**
	 * Set by doQuery and the broadcast and never cleared here, so after the first doQuery every
	 * successful request calls updateDataNum.
	 */
	private boolean refresh = false;
	private DbHelper dbHelper;

	@Override
	public void initView() {
		setContentView(R.layout.activity_patriarch);
		// initContent must run before doQuery: doQuery writes a label on listView, and showResult
		// needs the data list that initContent creates.
		initContent();
		doQuery();
		registerMassageChat();
		dbHelper = DbHelper.getInstance(this);
	}

	// 广播刷新
	private void registerMassageChat() {
		IntentFilter intentFilterC = new IntentFilter();
		intentFilterC.addAction("action.wk.zxt.com.RefreshReceiverLogon");
		registerReceiver(refreshReceiver, intentFilterC);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.wk.zxt.com.RefreshReceiverLogon")) {
				if (!TextUtils.isEmpty(intent.getStringExtra("type"))) {
					// Only type "2" restarts from the first page: the cursor goes back to "0", and
					// isRefreshUp makes the answer replace the list.
					if (intent.getStringExtra("type").equals("2")) {
						last_notification_id = "0";
						isRefreshUp = true;
						isRefreshDown = false;
						refresh = true;
						doQuery();
					}
				}

			}

		}

	};

	private void getUpdataTime() {
		// Refreshes the release label so it shows the current time as the last update.
		listView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新   最后更新 :今天 " + TimeUtils.getSystemTimeNow());
	}

	@Override
	public void doQuery() {
		getUpdataTime();
		refresh = true;
		/** 家长中心 详情接口 */
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("last_notification_id", last_notification_id);
		params.put("school_id", UesrInfo.getschool_id());
		HttpQry qryDatas = new HttpQry(20021, Path.guardianQuerys, params);
		new Controller(this, this, true, true).onPost(qryDatas);
	}

	/**
	 * Same request as doQuery, but with both Controller flags false, and it neither sets refresh
	 * nor updates the label itself.
	 */
	private void doQuery1() {
		/** 家长中心 详情接口 */
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("last_notification_id", last_notification_id);
		params.put("school_id", UesrInfo.getschool_id());
		HttpQry qryDatas = new HttpQry(20021, Path.guardianQuerys, params);
		new Controller(this, this, false, false).onPost(qryDatas);
	}

	@Override
	public void showResult(int id, Object object) {
		switch (id) {
		case 20021:
			CommonalityModel commonalityModelT = (CommonalityModel) object;
			if ("0".equals(commonalityModelT.getStatus())) {
				if (commonalityModelT.getShoolModels() != null) {
					// With status "0" and a list, the cursor moves to the last item's id; for
					// example, a page of 10 items sets it to the id at index 9, which the next
					// pull-up sends.
					size = commonalityModelT.getShoolModels().size();
					last_notification_id = commonalityModelT.getShoolModels().get(size - 1).getId();
					if (isRefreshUp) {
						data.clear();
						// The old list is dropped and the answer's own list becomes data, so later
						// pull-ups append into that list.
						data = commonalityModelT.getShoolModels();
					} else {
						for (int i = 0; i < size; i++) {
							data.add(commonalityModelT.getShoolModels().get(i));
						}
					}
					setContent(data);
					isRefreshUp = false;
					isRefreshDown = false;
				} else {
					// A missing list and a non-"0" status get the same message; the spinner is
					// ended only while a request flag is still set.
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
			break;
		}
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

	/**
	 * The adapter is built once and afterwards only handed the field data; the parameter is not
	 * read.
	 */
	private void setContent(List<ShoolModel> data2) {

		if (mPatriarchAdapter == null) {
			mPatriarchAdapter = new PatriarchAdapter(data, this);
			listView.setAdapter(mPatriarchAdapter);
		} else {
			mPatriarchAdapter.setData(data);
			mPatriarchAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	private void initContent() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		title_text_tv.setText(R.string.parents_center);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_back);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		listView = (PullToRefreshListView) findViewById(R.id.list_team);
		listView.getLoadingLayoutProxy().setPullLabel("更新成功");
		listView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		listView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新   最后更新 :今天 " + TimeUtils.getSystemTimeNow());
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefreshUp = true;
				isRefreshDown = false;
				// Pull-down resets the cursor so the first page is fetched again.
				last_notification_id = "0";
				doQuery1();
				getUpdataTime();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the cursor, so the page after the last item loaded is requested.
				isRefreshUp = false;
				isRefreshDown = true;
				doQuery1();
				getUpdataTime();
			}
		});
		data = new ArrayList<ShoolModel>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// Sends the "action.wk.zxt.com.push" broadcast before leaving, the same steps that
			// onKeyDown takes for the back key.
			Intent intent = new Intent();
			intent.setAction("action.wk.zxt.com.push");
			sendBroadcast(intent);
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;

		default:
			break;
		}

	}

	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		if (refresh) {
			if (isSucceed) {
				dbHelper.updateDataNum("2", "0", UesrInfo.getAccount());
			}
		}
		// On failure the spinner of either gesture is ended here and both flags are cleared.
		if(!isSucceed){
			if (isRefreshUp || isRefreshDown) {
				isRefreshUp = false;
				isRefreshDown = false;
				listView.onRefreshComplete();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key-down acts, since repeats have a count above 0; false is returned
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.setAction("action.wk.zxt.com.push");
			sendBroadcast(intent);
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			
		}
		return false;
	}
	
  

}
