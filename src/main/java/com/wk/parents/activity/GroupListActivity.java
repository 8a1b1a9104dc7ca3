/*
 * Shows the parent's class chat groups in a pull-to-refresh list and opens a group chat when one
 * is tapped. initView builds the views, and doQuery then posts request 30001 with the school id
 * and account. The Qry callbacks showSuggestMsg, isSucceed and showResult receive the outcome, and
 * showResult hands a status "0" response to instantiation. instantiation drops groups whose chat
 * switch is not "1" and binds the rest to the adapter. A pull gesture sets isRefreshUp and calls
 * doQuery2, and the callback that ends that request clears the flag and closes the refresh header.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.GroupListAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.utils.TimeUtils;
import com.wk.parents.utils.UesrInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表页面.
 */
public class GroupListActivity extends BaseActivity implements View.OnClickListener ,Qry{
	private RelativeLayout rl_group_list_back;
	private  EditText et_group_list_search;
	private  ImageView iv_group_list_search;
	private  PullToRefreshListView lv_group_list;
	private TextView group_hint_txt;
	/**
	 * Replaced by the filtered server list in instantiation; the item click handler indexes into
	 * it.
	 */
	private  List<GroupListBean > groupList;
	private  GroupListAdapter groupListAdapter;
	/**
	 * True only between a pull-to-refresh gesture and the callback that ends its request, so
	 * onRefreshComplete is called only while a refresh header is showing.
	 */
	private  boolean isRefreshUp=false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_group_list);
		// init must run before doQuery because the response callbacks write into lv_group_list and
		// group_hint_txt.
		init();
		doQuery();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_group_list_back://点击返回键
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.et_group_list_search://点击输入框
			Intent intent = new Intent(GroupListActivity.this,
					SearchActivity.class);
			// Typing is turned off for this box in init, so tapping it opens the search page
			// instead of taking input here.
			ScreenManager.getScreenManager().StartPage(GroupListActivity.this,intent, true);		
			break;
		

		default:
			break;
		}

	}

	

	private void init() {
		et_group_list_search=(EditText) findViewById(R.id.et_group_list_search);
		group_hint_txt=(TextView) findViewById(R.id.group_hint_txt);
		et_group_list_search.setOnClickListener(this);
		et_group_list_search.getRootView().setBackgroundColor(android.R.color.white);
		et_group_list_search.setInputType(InputType.TYPE_NULL);//设置EditText为不可输入状态
		
		rl_group_list_back = (RelativeLayout) findViewById(R.id.rl_group_list_back);
		et_group_list_search = (EditText) findViewById(R.id.et_group_list_search);
		iv_group_list_search = (ImageView) findViewById(R.id.iv_group_list_search);
		lv_group_list = (PullToRefreshListView) findViewById(R.id.lv_group_list);
		// Starts empty so the click handler has a list before the first response arrives.
		groupList=new ArrayList<GroupListBean>();

		onClick();
		lv_group_list.getLoadingLayoutProxy().setPullLabel("更新成功");// 刚下拉时，显示的提示
		lv_group_list.getLoadingLayoutProxy().setRefreshingLabel("加载中...");// 刷新时
		lv_group_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 设置刷新的模式,只有下拉刷新
		lv_group_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Marks this request as a refresh so its completion callback closes the header.
				isRefreshUp=true;
				doQuery2();
			}
		});
		

		lv_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is taken by the list's refresh header, so data rows start at 1 and
				// map to groupList index position - 1; e.g. tapping position 3 opens
				// groupList.get(2).
				if (position!=0) {
					if (groupList != null) {
						GroupListBean mGroupListBean = groupList.get(
								position - 1);
						Bundle bundle = new Bundle();
						Intent intent = new Intent(GroupListActivity.this,
								ChatActivity.class);
						// The whole bean goes along serialized, and the class name becomes the
						// chat title.
						intent.putExtra("chatType", 2);
						intent.putExtra("chat_title", mGroupListBean.getClass_name());//班级名
						bundle.putSerializable("mGroupListBean", mGroupListBean);
						intent.putExtras(bundle);
						ScreenManager.getScreenManager().StartPage(GroupListActivity.this,intent, true);	
					}	
				}
				
				
			}
		});
	}

	/**
	 * 设置最后更新的时间显示方法*
	 */
	private void getUpdataTime() {
		// Called at the start of each query, so the release label shows when the latest request
		// was sent, always labelled as today.
		lv_group_list.getLoadingLayoutProxy().setReleaseLabel("松开立即刷新   最后更新 :"+"今天 "+TimeUtils.getSystemTimeNow());
	}

	private void onClick() {
		rl_group_list_back.setOnClickListener(this);
		iv_group_list_search.setOnClickListener(this);
		et_group_list_search.setOnClickListener(this);
	}
	/**
	 * 页面统计
	 */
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
	 * Filters and displays the groups of a successful response. It changes the response's own list
	 * in place and then keeps that same list as groupList. The hint text appears when no group
	 * survives the filter, and the list view is made visible otherwise.
	 */
	private void instantiation(CommonalityModel commonalityModelG) {
		int groupNum;
		//剔除未开通群的
		if (commonalityModelG.getGroupListBeans().size()>=0) {
			groupNum=commonalityModelG.getGroupListBeans().size();
			for (int i = 0; i <groupNum; i++) {
				// Removing shifts the next group into index i, so both the bound and i drop by one
				// to re-check that index; e.g. with switches "1","0","0","1", index 1 is removed,
				// the new index 1 (old 2) is checked and removed too, and two groups remain.
				if (!commonalityModelG.getGroupListBeans().get(i).getHuanxin_group_switch().equals("1")) {
					commonalityModelG.getGroupListBeans().remove(i);
					groupNum=groupNum-1;
					i=i-1;
				}
			}
			groupNum=commonalityModelG.getGroupListBeans().size();
			groupList=commonalityModelG.getGroupListBeans();
			// The adapter is created once and reused on later responses; setAdapter is called in
			// both branches.
			if (groupListAdapter==null) {
				groupListAdapter=new GroupListAdapter(GroupListActivity.this);
				groupListAdapter.setData(groupList,"");
				lv_group_list.setAdapter(groupListAdapter);
			}else{
				groupListAdapter.setData(groupList,"");
				lv_group_list.setAdapter(groupListAdapter);
			}
		}
		if(commonalityModelG.getGroupListBeans().size()>0){
			group_hint_txt.setVisibility(View.GONE);
			lv_group_list.setVisibility(View.VISIBLE);
			}else{
				group_hint_txt.setVisibility(View.VISIBLE);
				
			}
	}


	@Override
	public void doQuery() {
		// Posts the initial load. Only the two Controller flags differ from doQuery2. Both send an
		// empty version and use request id 30001, which showResult matches on.
		getUpdataTime();
		RequestParams params = new RequestParams();
		params.put("school_id", UesrInfo.getschool_id());
		params.put("user_id", UesrInfo.getAccount());
		params.put("version", "");
		//异步获取数据
		new Controller(GroupListActivity.this, this,true,true).onPost(new HttpQry(30001, Path.getGroupMembersByGuardian, params));
		
	}

	/**
	 * Same request as doQuery, issued by pull-to-refresh with both Controller flags false.
	 */
	public void doQuery2() {
		getUpdataTime();
		RequestParams params = new RequestParams();
		params.put("school_id", UesrInfo.getschool_id());
		params.put("user_id", UesrInfo.getAccount());
		params.put("version", "");
		new Controller(GroupListActivity.this, this,false,false).onPost(new HttpQry(30001, Path.getGroupMembersByGuardian, params));
		
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar(GroupListActivity.this);
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		// A failed request still has to close the refresh header, or the list would stay in its
		// refreshing state.
		if (!isSucceed) {
			initMessage("数据获取失败", GroupListActivity.this);
			if (isRefreshUp) {
				isRefreshUp=false;
				lv_group_list.onRefreshComplete();
			}
		}
	}

	@Override
	public void showResult(int id, Object object) {
		if (id == 30001) {
			CommonalityModel commonalityModelG=(CommonalityModel) object;
			// Any status other than "0" leaves the current list as it is, but the refresh header
			// is still closed below.
			if (commonalityModelG.getStatus().equals("0")) {
				instantiation(commonalityModelG);
			}
			if (isRefreshUp) {
				isRefreshUp=false;
				lv_group_list.onRefreshComplete();
			}
		
			
		}
		
	}

}
