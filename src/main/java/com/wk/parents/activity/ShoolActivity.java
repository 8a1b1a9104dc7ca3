/*
 * Shows a paged list of school notifications for the current account, fetched from the
 * receiverQuery endpoint in pages of ten and keyed by the id of the last notification received.
 * doQuery (on start and on a matching broadcast) and doQuery1 (on pull gestures) post the same
 * request through a Controller, which reports back through showResult and isSucceed. The flags
 * isRefreshUp and isRefreshDown must be set before a request is sent, because they decide whether
 * the reply replaces the list or is appended to it. Tapping a row opens the notification detail
 * screen. The title buttons either leave the screen, broadcasting a push action first, or open the
 * school profile screen.
 */
package com.wk.parents.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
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
import com.wk.parents.adapter.ShoolAdapter;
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

/**
 * 学校资讯
 * 
 */
public class ShoolActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener, Qry {

	private Intent intent;
	private int size;
	/**
	 * Cursor sent with each request. "0" asks for the first page; otherwise it holds the id of the
	 * last item received, so the next page continues after it. It is reset to "0" by pull-down and
	 * by the refresh broadcast.
	 */
	private String last_notification_id = "0";
	private String page_size = "10";
	private TextView title_left_btn, title_text_tv, title_right_btn;
	private PullToRefreshListView listview;
	private ShoolAdapter mShoolAdapter;
	private List<ShoolModel> shoolModels;
	/**
	 * isRefreshUp means the next reply replaces the list and isRefreshDown means it is appended;
	 * showResult clears both after every reply to this request.
	 */
	private boolean isRefreshUp = true, isRefreshDown = false;
	/**
	 * Set to true by doQuery; once true, isSucceed resets the stored count for type "4" after a
	 * successful request.
	 */
	private boolean refresh = false;
	private DbHelper dbHelper;

	/**
	 * Order matters: initContent must create the list view and the backing list before doQuery's
	 * reply is rendered into them, and dbHelper must exist before isSucceed runs.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_shool);
		initContent();
		dbHelper = DbHelper.getInstance(this);
		doQuery();
		registerMassageChat();
	}

	/**
	 * Rewrites the release label with the current time, so the pull header shows when the list was
	 * last refreshed.
	 */
	private void getUpdataTime() {
		listview.getLoadingLayoutProxy()
				.setReleaseLabel(
						"松开立即刷新   最后更新:今天 "
								+ TimeUtils.getSystemTimeNow());
	}

	/**
	 * Listens for the refresh broadcast while the activity exists; it pairs with the unregister
	 * call in onDestroy.
	 */
	private void registerMassageChat() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.wk.zxt.com.RefreshReceiverLogon");
		registerReceiver(refreshReceiver, filter);
	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts whose type extra is "4" reload. The isEmpty check keeps equals from
			// running on a null extra. The reload sets the same state as a pull-down but goes
			// through doQuery, which also sets refresh.
			if (intent.getAction().equals(
					"action.wk.zxt.com.RefreshReceiverLogon")
					&& !TextUtils.isEmpty(intent.getStringExtra("type"))
					&& intent.getStringExtra("type").equals("4")) {
				last_notification_id = "0";
				isRefreshUp = true;
				isRefreshDown = false;
				refresh = true;
				doQuery();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// 注销推送广播
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/**
	 * Binds the title bar and the two-way pull-to-refresh list: pull-down reloads from the first
	 * page, and pull-up loads the page after last_notification_id.
	 */
	private void initContent() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText("消息");
		title_text_tv.setText("学校动态");
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setBackgroundResource(R.drawable.nav_button_more_default);
		title_right_btn.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		listview = (PullToRefreshListView) findViewById(R.id.list_team);
		listview.getLoadingLayoutProxy().setPullLabel("更新成功");
		listview.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		listview.setOnItemClickListener(this);
		listview.getLoadingLayoutProxy()
				.setReleaseLabel(
						"松开立即刷新   最后更新:今天 " + TimeUtils.getSystemTimeNow());
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets the cursor so the server returns the newest page, which then replaces the
				// list.
				isRefreshUp = true;
				isRefreshDown = false;
				last_notification_id = "0";
				doQuery1();
				getUpdataTime();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Keeps the cursor, so the request continues after the last item shown and the
				// reply is appended.
				isRefreshUp = false;
				isRefreshDown = true;
				doQuery1();
				getUpdataTime();
			}
		});
		// Starts empty, so appends and onItemClick have a list before the first reply arrives.
		shoolModels = new ArrayList<ShoolModel>();
	}

	/**
	 * Posts the first-load request with the same parameters as doQuery1, but through a Controller
	 * built with both flags true and with refresh set. The reply arrives in showResult under id
	 * 20008.
	 */
	@Override
	public void doQuery() {
		getUpdataTime();
		refresh = true;
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("school_id", UesrInfo.getschool_id());
		params.put("last_notification_id", last_notification_id);
		new Controller(this, this, true, true).onPost(new HttpQry(
				20008, Path.receiverQuery, params));
	}

	/**
	 * Same request as doQuery, used by the pull gestures; the Controller is built with both flags
	 * false and refresh is left unchanged.
	 */
	private void doQuery1() {
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("school_id", UesrInfo.getschool_id());
		params.put("last_notification_id", last_notification_id);
		new Controller(this, this, false, false).onPost(new HttpQry(
				20008, Path.receiverQuery, params));
	}

	/**
	 * Handles only id 20008. With status "0" and a non-empty page, the last item's id becomes the
	 * next cursor. For example, a first page of 10 items sets the cursor to item 10's id, and a
	 * pull-up that returns 4 more grows the list to 14. A bad status, a null page or an empty page
	 * each show the no-more-data message and stop any running refresh spinner.
	 */
	@Override
	public void showResult(int id, Object object) {
		if (id == 20008) {
			CommonalityModel commonalityModelT = (CommonalityModel) object;
			if ("0".equals(commonalityModelT.getStatus())) {
				if (commonalityModelT.getShoolModels() != null) {
					size = commonalityModelT.getShoolModels().size();
					if (size > 0) {
						last_notification_id = commonalityModelT
								.getShoolModels().get(size - 1).getId();
						if (isRefreshUp) {
							shoolModels.clear();
							// Takes the returned list itself as shoolModels, so later appends go
							// into the list held by the response model.
							shoolModels = commonalityModelT.getShoolModels();
						} else {
							for (int i = 0; i < size; i++) {
								shoolModels.add(commonalityModelT
										.getShoolModels().get(i));
							}
						}
						// setContent also ends the pull animation, so this branch does not call
						// onRefreshComplete itself.
						setContent(shoolModels);
						isRefreshUp = false;
						isRefreshDown = false;
					} else {
						initMessage("无更多数据", ShoolActivity.this);
						if (isRefreshUp || isRefreshDown) {
							listview.onRefreshComplete();
						}
						isRefreshUp = false;
						isRefreshDown = false;
					}
				} else {
					initMessage("无更多数据", ShoolActivity.this);
					if (isRefreshUp || isRefreshDown) {
						listview.onRefreshComplete();
					}
					isRefreshUp = false;
					isRefreshDown = false;
				}
			} else {
				initMessage("无更多数据", ShoolActivity.this);
				if (isRefreshUp || isRefreshDown) {
					listview.onRefreshComplete();
				}
				isRefreshUp = false;
				isRefreshDown = false;
			}

		}
	}

	/**
	 * Creates the adapter on first use; after that it hands the list to the existing adapter and
	 * notifies it. It ends any pull-to-refresh animation in both cases.
	 */
	private void setContent(List<ShoolModel> shoolModels) {
		if (mShoolAdapter == null) {
			mShoolAdapter = new ShoolAdapter(this, shoolModels);
			listview.setAdapter(mShoolAdapter);
		} else {
			mShoolAdapter.setData(shoolModels);
			mShoolAdapter.notifyDataSetChanged();
		}
		listview.onRefreshComplete();
	}

	/**
	 * Sizes a ListView to the sum of its rows' measured heights plus the dividers between them.
	 * For example, 3 rows of 100 px with 2 px dividers give 300 + 2*2 = 304. The layout params
	 * must be MarginLayoutParams, because they are cast, and all four margins are set to 10.
	 */
	public void setListViewHeightBasedOnChildren(ListView xlist) {
		ListAdapter listAdapter = xlist.getAdapter();
		if (listAdapter == null) {

			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, xlist);

			listItem.measure(0, 0);

			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = xlist.getLayoutParams();
		params.height = totalHeight
				+ (xlist.getDividerHeight() * (listAdapter.getCount() - 1));
		ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
		margin.setMargins(10, 10, 10, 10);

		xlist.setLayoutParams(params);

	}

	/**
	 * The left button sends the push broadcast before closing, the same exit path as the back key
	 * in onKeyDown. The right button opens ShoolDeilActivity with a string resource id as its
	 * title extra.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left_btn:
			intent = new Intent();
			intent.setAction("action.wk.zxt.com.push");
			sendBroadcast(intent);
			ScreenManager.getScreenManager().goBlackPage();
			ShoolActivity.this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_right_btn:
			intent = new Intent(ShoolActivity.this, ShoolDeilActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.shool_massage);
			ScreenManager.getScreenManager().StartPage(ShoolActivity.this,
					intent, true);
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (shoolModels!=null) {
			// 列表带有下拉刷新头部，位置需减一
			String ids = shoolModels.get(position - 1).getId();
			Intent intent = new Intent(ShoolActivity.this,
					ShoolParticularsActivity.class);
			intent.putExtra("id", ids);
			ScreenManager.getScreenManager().StartPage(ShoolActivity.this,
					intent, true);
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

	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
	}

	/**
	 * Resets the stored count for type "4" for this account when a request succeeds after refresh
	 * has been set.
	 */
	@Override
	public void isSucceed(int id, boolean isSucceed) {
		if (refresh && isSucceed) {
			dbHelper.updateDataNum("4", "0", UesrInfo.getAccount());
		}
		if (!isSucceed) {
			// After a failure the spinner of either gesture is stopped here and both flags are
			// cleared.
			if (isRefreshUp || isRefreshDown) {
				isRefreshUp = false;
				isRefreshDown = false;
				listview.onRefreshComplete();
			}
		}
	}

	/**
	 * Handles only the first back press (repeat count 0), using the same exit path as the left
	 * title button; it always returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			intent = new Intent();
			intent.setAction("action.wk.zxt.com.push");
			sendBroadcast(intent);
			ScreenManager.getScreenManager().goBlackPage();
			ShoolActivity.this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
		}
		return false;
	}
}
