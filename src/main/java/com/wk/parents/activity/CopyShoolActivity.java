/*
 * Shows the user's history messages in a pull-to-refresh list, fetched with request 20025 from
 * Path.queryHistoryAsc and paged by last_notification_id. initView loads once through doQuery;
 * pulls go through doQuery1, whose Controller takes false, false instead of true, true. A pull
 * down resets the cursor to "0" and sets isRefreshUp, so the reply replaces the list; a pull up
 * keeps the cursor and sets isRefreshDown, so the reply is appended. Every 20025 reply clears both
 * flags, and tapping a row opens its details.
 */
package com.wk.parents.activity;

import android.content.Intent;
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

/***
 * 历史消息列表页
 */
public class CopyShoolActivity extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener, Qry {
	private TextView title_left_btn;
	private List<ShoolModel> shoolModels;// 返回数据存放集合
	private PullToRefreshListView listview;
	private TextView title_text_tv;
    int titleId;
	private TextView title_right_btn;
	
	private ShoolAdapter mShoolAdapter;
	/**
	 * Cursor sent with each request; "0" asks from the start, and each non-empty reply moves it to
	 * the id of its first item.
	 */
	private String last_notification_id = "0";// 第一次请求ID为0
	private String page_size = "1000";
	/**
	 * Count of items in the latest non-null reply list.
	 */
	private int size;
	/**
	 * Starts true so the first reply, from doQuery, replaces the empty list instead of appending
	 * to it.
	 */
	private boolean isRefreshUp = true;
	/**
	 * Set only by pull up; showResult reads it only to decide whether an empty reply ends the
	 * refresh animation.
	 */
	private boolean isRefreshDown = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_shool);
		initContent();
		doQuery();
	}

	private void initContent() {
		title_text_tv = (TextView) this.findViewById(R.id.title_text_tvs);
		title_left_btn=(TextView)findViewById(R.id.title_left_btn);
		title_left_btn.setText("消息");
		title_text_tv.setText("历史消息");
		title_right_btn=(TextView)findViewById(R.id.title_right_btn);
		title_right_btn.setVisibility(View.GONE);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setBackgroundResource(R.drawable.nav_button_more_default);
		title_right_btn.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		listview = (PullToRefreshListView) this.findViewById(R.id.list_team);
		listview.getLoadingLayoutProxy().setPullLabel("更新成功");
		listview.getLoadingLayoutProxy().setRefreshingLabel("加载中...");
		listview.setOnItemClickListener(this);
		// 按钮得到刷新数据
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Restarting from "0" makes the reply a fresh first page that replaces the list.
				isRefreshUp = true;
				isRefreshDown = false;
				last_notification_id = "0";
				doQuery1();
				getUpdataTime();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Keeps the cursor from the last reply, so what comes back is appended.
				isRefreshUp = false;
				isRefreshDown = true;
				doQuery1();
				getUpdataTime();
			}
		});
		shoolModels = new ArrayList<ShoolModel>();

	}
	
	private void getUpdataTime() {
		listview.getLoadingLayoutProxy().setReleaseLabel(
				"松开立即刷新   " + "最后更新 :" + "今天 "
						+ TimeUtils.getSystemTimeNow());

	}

	@Override
	public void doQuery() {
		getUpdataTime();
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("school_id", UesrInfo.getschool_id());
		params.put("fields","title,content,sender,sender_avatar,sign,send_time,attachments,create_time");
		params.put("last_notification_id", last_notification_id);
		Controller ctrl = new Controller(this, this, true, true);
		ctrl.onPost(new HttpQry(20025, Path.queryHistoryAsc,
				params));
	}

	private void doQuery1() {
		RequestParams params = new RequestParams();
		params.put("receiver", UesrInfo.getAccount());
		params.put("page_size", page_size);
		params.put("school_id", UesrInfo.getschool_id());
		params.put("last_notification_id", last_notification_id);
		params.put("fields","title,content,sender,sender_avatar,sign,send_time,attachments,create_time");
		Controller ctrl = new Controller(this, this, false, false);
		ctrl.onPost(new HttpQry(20025, Path.queryHistoryAsc,
				params));
	}

	@Override
	public void showResult(int id, Object object) {
		switch (id) {
		case 20025:
			CommonalityModel commonalityModelT = (CommonalityModel) object;
			if ("0".equals(commonalityModelT.getStatus())) {

				if (commonalityModelT.getShoolModels() != null) { // 是否有数据返回
					size = commonalityModelT.getShoolModels().size();
					if (size > 0) {
						// The cursor comes from index 0 before replacing or appending; with a
						// reply [a, b], the next request sends a's id.
						last_notification_id = commonalityModelT.getShoolModels().get(0).getId();
						if (isRefreshUp) {
							shoolModels.clear();
							// The field now points at the reply's own list, so later appends go
							// into that object.
							shoolModels = commonalityModelT.getShoolModels();
						} else {
							for (int i = 0; i < size; i++) {
								shoolModels.add(commonalityModelT.getShoolModels().get(i));
							}
						}
						// setContent also ends the refresh animation.
						setContent(shoolModels);
						isRefreshUp=false;
						isRefreshDown=false;
					} else {
						// Empty reply: the animation ends only if a flag is set, which includes
						// the initial load since isRefreshUp starts true.
						if (isRefreshUp||isRefreshDown) {
							listview.onRefreshComplete();
						}
						isRefreshUp=false;
						isRefreshDown=false;
					}
				} else {
					if (isRefreshUp||isRefreshDown) {
						listview.onRefreshComplete();
					}
					isRefreshUp=false;
					isRefreshDown=false;
				}

			} else {
				// Any status other than "0" ends the animation unconditionally.
				listview.onRefreshComplete();
				isRefreshUp=false;
				isRefreshDown=false;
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

	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
	}

	/**
	 * The adapter is created once; later calls hand it the new list and then end the refresh
	 * animation.
	 */
	private void setContent(List<ShoolModel> shoolModels) {
		if (mShoolAdapter == null) {
			mShoolAdapter = new ShoolAdapter(this,shoolModels);
			listview.setAdapter(mShoolAdapter);
		}else {
			mShoolAdapter.setData(shoolModels);
			mShoolAdapter.notifyDataSetChanged();
		}
		listview.onRefreshComplete();
	}
	/***
	 * listView嵌套scrollView的解决方法
	 */
	public void setListViewHeightBasedOnChildren(ListView xlist){
		// 获取ListView对应的Adapter
        ListAdapter listAdapter = xlist.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh and measured with measure(0,0), unspecified in both directions,
        // so its natural height is summed.
        for (int i = 0,len = listAdapter.getCount();i < len;i ++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i,null,xlist);
            listItem.measure(0,0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
 
        ViewGroup.LayoutParams params = xlist.getLayoutParams();
        // Rows plus the gaps between them: three rows of 100 px with 2 px dividers give 300 + 2 ×
        // 2 = 304.
        params.height = totalHeight + (xlist.getDividerHeight() * (listAdapter.getCount() - 1));
        // The cast requires the list's layout params to be MarginLayoutParams; 10 px margins on
        // every side go onto the same object before it is set back.
        ViewGroup.MarginLayoutParams n = (ViewGroup.MarginLayoutParams) params ;  
        n.setMargins(10, 10, 10, 10);
        xlist.setLayoutParams(params);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
  			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		// The right button is hidden in initContent but keeps this listener; it opens
		// ShoolDeilActivity with a title resource extra.
		case R.id.title_right_btn:
			Intent intent = new Intent(this,ShoolDeilActivity.class);
			intent.putExtra("ActionBarTitleText", R.string.shool_massage);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String ids;
		if (shoolModels != null) {
			// Position is one ahead of the list index, so position 1 opens shoolModels[0], passing
			// its id and type "1".
			ids=shoolModels.get(position-1).getId();
			Intent intent1 = new Intent(this, ShoolParticularsActivity.class);
			intent1.putExtra("id",ids);
			intent1.putExtra("type", "1");
			ScreenManager.getScreenManager().StartPage(this, intent1, true);
		}

	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		// Only a failed 20025 ends the animation here; on success showResult handles it.
		if (id == 20025 && !isSucceed) {
			listview.onRefreshComplete();
		}
	}

}
