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
import com.wk.parents.adapter.StudentJobAdapter;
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
 * Paged notification list with pull-down (reload from the start) and pull-up (append the next
 * page), driven by the same request id 20020.
 */
public class StudentActivity extends BaseActivity implements  View.OnClickListener, Qry{
	
	private PullToRefreshListView listView;
	private TextView title_text_tv ;
	private List<ShoolModel> data;
	private TextView title_left_btn ;
	private StudentJobAdapter mStudentJobAdapter;
	private DbHelper dbHelper;
	private String last_notification_id;
	
	private String page_size="10";
	/**
	 * isRefreshUp means the next 20020 result replaces the list; when false the result is
	 * appended. It starts true so the first load replaces the empty list.
	 */
	private boolean isRefreshUp = true;
	private boolean isRefreshDown = false;
	private int size;
	/**
	 * Set once a query with progress UI has run, so a later successful response clears the unread
	 * count for type "1".
	 */
	private boolean refresh = false;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_student);
		initContent();
		// doQuery runs before dbHelper is assigned, so isSucceed must not fire synchronously here
		// or dbHelper would still be null.
		doQuery();
		dbHelper = DbHelper.getInstance(StudentActivity.this);
		registerMassageChat();
	}

	@Override
	public void doQuery() {
		getUpdataTime();
		refresh= true;
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		// Paging cursor: the id of the last item received. It is null on the first load and "0"
		// after a reset.
		params.put("last_notification_id", last_notification_id);
		params.put("school_id",UesrInfo.getschool_id());
		Controller controller = new Controller(this, this, true, true);
		controller.onPost(new HttpQry(20020,
				Path.guardianQuery, params));
	}
	/**
	 * Same request as doQuery but the Controller gets false flags and the release label and
	 * refresh flag are left alone; used by the pull gestures, which show their own indicator.
	 */
	private void doQuery1() {
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("last_notification_id", last_notification_id);
		params.put("school_id", UesrInfo.getschool_id());
		Controller controller = new Controller(this, this, false, false);
		controller.onPost(new HttpQry(20020,
				Path.guardianQuery, params));

	}
	
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("action.wk.zxt.com.RefreshReceiverLogon")){
				// Only type "1" triggers a reload from the first page; other types on this action
				// are ignored.
				if(!TextUtils.isEmpty(intent.getStringExtra("type")) && intent.getStringExtra("type").equals("1")){
					last_notification_id = "0";
					isRefreshUp = true;
					isRefreshDown = false;
					refresh = true;
					doQuery();
				}
				
			}
		}
	};
	/**
	 * Must be paired with the unregisterReceiver call in onDestroy, otherwise the receiver leaks
	 * with the activity.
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
	

	@Override
	public void showResult(int id, Object object) {
		switch (id) {
		case 20020:
			CommonalityModel commonalityModelT=(CommonalityModel) object;
			if ("0".equals(commonalityModelT.getStatus())) {
				if(commonalityModelT.getShoolModels() != null){
					size = commonalityModelT.getShoolModels().size();
					// Assumes a non-null list is never empty; an empty list would make size-1
					// equal -1 and throw.
					last_notification_id = commonalityModelT.getShoolModels().get(size-1).getId();
					if(isRefreshUp){
						// The field is replaced by the response list rather than copied, so later
						// appends on pull-up modify that list object.
						data.clear();
						data = commonalityModelT.getShoolModels();
					}else {
						for(int i=0;i<size ; i++){
							data.add(commonalityModelT.getShoolModels().get(i));
						}
					}
					setContent(data);
					isRefreshUp = false;
					isRefreshDown = false;
				}else {
					initMessage("无更多数据",this);
					// A null page still has to end the pull animation, otherwise the list stays in
					// its refreshing state.
					if(isRefreshUp || isRefreshDown){
						listView.onRefreshComplete();
					}
					isRefreshUp = false;
					isRefreshDown = false;
				}
			}else {
				initMessage("无更多数据",this);
				if (isRefreshUp || isRefreshDown) {
					listView.onRefreshComplete();
				}
				isRefreshUp = false;
				isRefreshDown = false;
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Creates the adapter once and afterwards only swaps its data, so the list keeps its adapter
	 * and scroll position.
	 */
	private void setContent(List<ShoolModel> data) {
		if (mStudentJobAdapter == null) {
			mStudentJobAdapter = new StudentJobAdapter(data,this);
			listView.setAdapter(mStudentJobAdapter);
		} else {
			mStudentJobAdapter.setData(data);
			mStudentJobAdapter.notifyDataSetChanged();
		}
		listView.onRefreshComplete();
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
		
	}

	private void initContent() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		title_text_tv.setText(R.string.student_massage);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setOnClickListener(this);
		title_left_btn.setText(R.string.action_back);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		
		listView = (PullToRefreshListView) findViewById(R.id.list_team);		
		listView.getLoadingLayoutProxy().setPullLabel("更新成功");
		listView.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		// Same text as getUpdataTime sets; the label shows the time of the last request.
		listView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新   最后更新 :"+"今天 "+ TimeUtils.getSystemTimeNow());
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefreshUp = true;
				isRefreshDown =false;
				// "0" resets the cursor so the server returns the first page.
				last_notification_id = "0";
				doQuery1();
				getUpdataTime();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isRefreshUp = false;
				isRefreshDown =true;
				doQuery1();
				getUpdataTime();
			}
		});
		
		data = new ArrayList<ShoolModel>();
	}
	
	/**
	 * 更新时间
	 */
	private void getUpdataTime() {
		listView.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新   最后更新 :"+"今天 "+ TimeUtils.getSystemTimeNow());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			Intent intent = new Intent();
			intent.setAction("action.wk.zxt.com.push");
			sendBroadcast(intent);
			// The "action.wk.zxt.com.push" broadcast is sent before the screen is closed;
			// onKeyDown repeats the same steps for the back key.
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
		// The repeat-count check stops a held back key from finishing twice. Returning false lets
		// the system also handle the key.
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
	public void isSucceed(int id,boolean isSucceed) {
		// Only a query that passed through doQuery or the receiver (refresh true) resets the
		// stored count.
		if(refresh && isSucceed){
			dbHelper.updateDataNum("1","0", UesrInfo.getAccount());
		}
		// On failure the spinner of either gesture is stopped here, because showResult will not
		// run to do it.
		if(!isSucceed && (isRefreshUp || isRefreshDown)){
			isRefreshUp = false;
			isRefreshDown = false;
			listView.onRefreshComplete();
		}
		
	}
}
