/*
 * Shows a class menu in a pull-to-refresh list. Rows cached in the local database show first, then
 * the reply to request 20034 sent to Path.getRecipe. The day counter and isRefreshUp carry state
 * from a request to its reply. A pull down or a broadcast of type "21" resets day to 0, and the
 * reply replaces the list. A pull up raises day by one, and on reply cached rows for the date
 * derived from that offset are appended.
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
import com.wk.parents.adapter.ClassMenuAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.DayModel;
import com.wk.parents.model.MenuModel;
import com.wk.parents.utils.TimeUtils;
import com.wk.parents.utils.UesrInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassMenuActivity extends BaseActivity implements
		View.OnClickListener, Qry {
	/**
	 * True between a pull up and its reply; showResult reads it to choose reading the database
	 * over using the reply, then resets it.
	 */
	private boolean isRefreshUp = false;
	private ClassMenuAdapter adapter;
	TextView title_left_btn;
	private DbHelper dbHelper;
	private PullToRefreshListView listview;
	/**
	 * Offset for the database lookup: 0 on first load, pull down and broadcast, then 1, 2, ... on
	 * each pull up, because doQuery1 pre-increments it.
	 */
	private int day=0;
	private List<MenuModel> data = new ArrayList<MenuModel>();
	/**
	 * Menu rows read from TEACHER_MENULIST; here it only gates setContent, which runs only when
	 * both this and data are non-empty.
	 */
	private List<DayModel> list=new ArrayList<DayModel>();
	
	/**
	 * Order matters: initContent binds listview before the cache load may call setContent, and
	 * dbHelper is set before findAllListTab uses it.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_classmenu);
		initContent();
		dbHelper = DbHelper.getInstance(this);
		
		findAllListTab();
		registerMassageChat();// 注册刷新接收器
		doQuery();
	}
	
	private void getUpdataTime() {
		listview.getLoadingLayoutProxy().setReleaseLabel(
				"松开立即刷新   " + "最后更新 :" + "今天 "
						+ TimeUtils.getSystemTimeNow());

	}
	
	
	/**
	 * Registered once from initView and unregistered in onDestroy, so broadcasts can trigger
	 * doQuery until the activity is destroyed.
	 */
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

	/**
	 * If the saved time string is empty, data keeps the empty list from initContent and nothing is
	 * shown.
	 */
	private void findAllListTab() {
		if (!TextUtils.isEmpty(UesrInfo.getTiem())) {
			data =dbHelper.findTimeListTab("TEACHER_TIMELIST", UesrInfo.getTiem());
			list=dbHelper.findAllListTab("TEACHER_MENULIST", UesrInfo.getTiem());
		}
		if (data != null && data.size() > 0 &&list!=null&&list.size()>0) {
			setContent(data);
		}
	}
	
	/**
	 * Needs a saved time longer than ten characters; otherwise data and list stay as they are and
	 * are shown again if both are non-empty.
	 */
	private void findAllListTabAll() {
		if (!TextUtils.isEmpty(UesrInfo.getTiem())){
			String time=UesrInfo.getTiem();
			if(!TextUtils.isEmpty(time)&&time.length()>10){
				// Only the first ten characters and the day offset form the key, so after two pull
				// ups the lookup uses that prefix and 2.
				String str=TimeUtils.getDelDateStr(time.substring(0, 10), day);
				if(dbHelper.findTimeListTabAll("TEACHER_TIMELIST", str).size()>0){
					// Appended at the end, so each pull up grows data; the day_week of the first
					// matching row picks which menu rows fill list.
					data.addAll(data.size(), dbHelper.findTimeListTabAll("TEACHER_TIMELIST", str));
					list=dbHelper.findAllListTab("TEACHER_MENULIST", dbHelper.findTimeListTabAll("TEACHER_TIMELIST", str).get(0).getDay_week());
				}
				
			}
		}
		if (data != null && data.size() > 0 &&list!=null&&list.size()>0) {
			setContent(data);
		}
	}

	private void initContent() {
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText(R.string.action_back);
		title_left_btn
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.nav_button_back_default, 0, 0, 0);
		title_left_btn.setOnClickListener(this);
		listview = (PullToRefreshListView) findViewById(R.id.list_classmenu);

		listview.getLoadingLayoutProxy().setPullLabel("更新成功");
		listview.getLoadingLayoutProxy().setRefreshingLabel("加载中...");

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				day=0;
				isRefreshUp = false;
				doQuery();
				getUpdataTime();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefreshUp = true;
				doQuery1();
				getUpdataTime();

			}

		});
		data = new ArrayList<MenuModel>();
	}
	private boolean refresh=false;
	/***
	 * 刷新接收者
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.wk.zxt.com.RefreshReceiverLogon")) {
				// Only type "21" triggers a reload, handled like a pull down with data emptied
				// before the request.
				if (!TextUtils.isEmpty(intent.getStringExtra("type"))&& intent.getStringExtra("type").equals("21")) {
					day=0;
					isRefreshUp = false;
					if (data != null){
						data.clear();
					}
					refresh=true;
					doQuery();
				}

			}
		}
	};

	@Override
	public void doQuery() {
		getUpdataTime();
		refresh=true;
		RequestParams params = new RequestParams();
		params.put("school_id", UesrInfo.getschool_id());
		params.put("class_id", UesrInfo.getclassId());
		params.put("day", "0");
		params.put("user_id", UesrInfo.getAccount());
		Controller ctrl = new Controller(this, this, true, false);
		ctrl.onPost(new HttpQry(20034, Path.getRecipe, params));
	}

	private void doQuery1() {
		getUpdataTime();
		RequestParams params = new RequestParams();
		params.put("school_id", UesrInfo.getschool_id());
		params.put("class_id", UesrInfo.getclassId());
		// With day at 0 the first pull up sends "1" and leaves day at 1 for findAllListTabAll.
		params.put("day", ++day+"");
		params.put("user_id", UesrInfo.getAccount());
		Controller ctrl = new Controller(this, this, false, false);
		ctrl.onPost(new HttpQry(20034, Path.getRecipe, params));
	}

	/**
	 * On status "0" the reply replaces data unless a pull up is pending, which reads the database
	 * instead; an empty day list or any other status shows the no-more-data message.
	 */
	@Override
	public void showResult(int id, Object object) {
		switch (id) {
		case 20034:
			CommonalityModel commonalityModelT = (CommonalityModel) object;
			if (commonalityModelT.getStatus() != null && "0".equals(commonalityModelT.getStatus())) {
				// Saved only for offset 0, so pull ups never overwrite the stored day_week.
				if(day==0 && commonalityModelT.getMenuModels()!=null && commonalityModelT.getMenuModels().size()>0){
					UesrInfo.saveClassMeun(commonalityModelT.getMenuModels().get(0).getDay_week()+"");
				}
				if (commonalityModelT.getMenuModels()!=null&&commonalityModelT.getDayModels()!=null&&commonalityModelT.getDayModels().size()>0) {
					if(isRefreshUp){
						findAllListTabAll();
					}else{
						data =commonalityModelT.getMenuModels();
						setContent(data);	
					}

					listview.onRefreshComplete();
					isRefreshUp = false;
				}else{
					if(isRefreshUp){
						findAllListTabAll();
					}else{
						data.clear();
						setContent(data);	
					}
					initMessage("无更多数据", ClassMenuActivity.this);
					isRefreshUp = false;	
				}
			}else{
				initMessage("无更多数据", ClassMenuActivity.this);
			}
			break;
		}
		// Runs for every id, so the animation ends even when a branch above already ended it.
		listview.onRefreshComplete();
	}

	// 设置布局内容
	private void setContent(List<MenuModel> data) {
		// The adapter is built on the first call and afterwards only handed the new list.
		if (adapter == null) {
			adapter = new ClassMenuAdapter(data,this);
			listview.setAdapter(adapter);
		}else {
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		// Broadcasts action.wk.zxt.com.push before leaving; onKeyDown repeats these steps for the
		// back key.
		switch (v.getId()) {
		case R.id.title_left_btn:
			Intent intent= new Intent();
			intent.setAction("action.wk.zxt.com.push");
			sendBroadcast(intent);
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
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


	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
	}
	
	/**
	 * refresh is set just before the test, so every success calls updateDataNum with "21", "0" and
	 * the account; a failure clears isRefreshUp and ends the animation.
	 */
	@Override
	public void isSucceed(int id,boolean isSucceed) {
		refresh=true;
		if (refresh) {
			if(isSucceed){
				dbHelper.updateDataNum("21", "0", UesrInfo.getAccount());
			}
		}
		
		if (isSucceed == false) {
			isRefreshUp = false;
			listview.onRefreshComplete();
		}
		
	}
	    /**
	     * Acts only on a non-repeated back press and returns false for every key.
	     */
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	        	Intent intent= new Intent();
				intent.setAction("action.wk.zxt.com.push");
				sendBroadcast(intent);
				ScreenManager.getScreenManager().goBlackPage();
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
	        }
	        return false;
	    }
	
}
