/*
 * Lets the user enter a school id, logs in again with the stored name and password, then searches
 * for that id and lists the schools that match. Tapping a school opens AskForActivity with that
 * school's details. Control runs from validate to LoginData, then onLoginResult to search and
 * SearchSchoolData, and ends in onSearchSchooleSuccess or onSearchSchooleFalse, which update the
 * list, errorL and the loading dialog. searchId is set in validate and read later by search and by
 * the item click handler, so it holds the id from the latest submitted search.
 */
package com.miretor.android.smartcampus.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.anim.AnimUtils;
import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.utils.DialogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.view.ActivityManager;
import com.nortevex.android.view.ViewUtils;
import com.nortevex.android.view.annotation.ViewInject;
import com.testin.commplatform.TestinAgent;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.update.LoginData;
import com.miretor.android.smartcampus.user.adapter.SchooleChoiceAdapter;
import com.miretor.android.smartcampus.user.bean.EnterpriseBaseInfoBean;
import com.miretor.android.smartcampus.user.data.SearchSchoolData;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.List;

/**
 * SchooleChoiceActivity.java :  学校选择
 */
public class SchooleChoiceActivity extends BaseActivity implements View.OnClickListener, SearchSchoolData.OnSearchSchooleListener, LoginData.OnRequestLoginListener
{	
	private EditText schooleId;
	private Button searchSchoole;
	private TextView hotSchoole;
	private ListView schooleList;
	/**
	 * Stays null until ViewUtils.inject runs in onCreate, so initView, which hides this layout,
	 * must run after that call.
	 */
	@ViewInject (R.id.errorL)LinearLayout errorL;
	private Intent mIt;
	
	private List <EnterpriseBaseInfoBean> mArr;
	private SchooleChoiceAdapter mAdapter;
	
	// 搜索学校的请求参数
	private Object[] key,value;
	
	private String searchId;//学校的id

	private ImageView currErrorTips;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityManager.onCreate().push(this);
		mIt = getIntent();
		setContentView(R.layout.activity_schoole_view);
		// Fills the @ViewInject fields such as errorL. It needs setContentView above so the views
		// exist, and it must run before initView reads errorL.
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
    protected void onResume()
    {
	    super.onResume();
	    TestinAgent.onResume(this);//测试云方法
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
		// Cancels any search loading dialog so it does not stay over the screen while this
		// activity is paused.
		DialogUtils.onCreate().cancelLoading();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that reaches the activity itself, not a child view, hides the soft
		// keyboard.
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			
			hiddleSoft(this);
			
		}
		return super.onTouchEvent(event);
	}
	
	private void initView()
	{
		errorL.setVisibility(View.GONE);
		setTop(getString(R.string.joinSchool), Constant.TOP_ID, 0, null, null, this);
		leftBtn.setImageResource(R.drawable.cancel);
		schooleId = (EditText) findViewById(R.id.schooleId);
		searchSchoole = (Button) findViewById(R.id.searchSchoole);
		hotSchoole = (TextView) findViewById(R.id.hotSchoole);
		schooleList = (ListView) findViewById(R.id.schooleList);
		searchSchoole.setOnClickListener(this);
		// position indexes mArr, the list that initData handed to the adapter. Both "cid" and
		// "searchId" carry the id typed for the latest search, not a value taken from the tapped
		// school.
		schooleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hiddleSoft(SchooleChoiceActivity.this);
				startActivity(new Intent(SchooleChoiceActivity.this,AskForActivity.class)
				.putExtra("cAddr", mArr.get(position).getCOMPANY_ADDRESS())
				.putExtra("cDesc", mArr.get(position).getCOMPANY_DESCRIPTION())
				.putExtra("cName", mArr.get(position).getCOMPANY_NAME())
				.putExtra("schoolMoto", mArr.get(position).getSCHOOL_MOTO())
				.putExtra("cid", searchId)
				.putExtra("searchId", searchId));
			}
		});
	}
	
	private void initData()
	{
		// When ValidateUtils.isNullArr(mArr) is true, no adapter is set, so the ListView keeps
		// whatever adapter it already had.
		if (!ValidateUtils.isNullArr(mArr))
		{
			// A new adapter is built for each result because SchooleChoiceAdapter fixes its row
			// count from the list size when it is constructed.
			schooleList.setAdapter(mAdapter = new SchooleChoiceAdapter(this, mArr));
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.searchSchoole:
				validate();
				break;
			case R.id.leftBtn:
				finish();
				break;
		}
	}
	
	/**
	 * 学校ID验证，通过后先登录再搜索
	 */
	private void validate()
	{
		errorL.setVisibility(View.GONE);
		// trim() makes input of only spaces count as empty, so "  " takes the shake branch.
		searchId = schooleId.getEditableText().toString().trim();
		
		if ( ValidateUtils.isNullStr(searchId))
		{
			AnimUtils.startAnimShake(SchooleChoiceActivity.this, schooleId, R.anim.shake_x, getString(R.string.accountNull));
		}
		// 学校ID长度
		else if (searchId.length() < 1)
		{
			AnimUtils.startAnimShake(SchooleChoiceActivity.this, schooleId, R.anim.shake_x, getString(R.string.accountSize1));
		}
		else
		{
			hiddleSoft(this);
			// The search does not start here. It runs from onLoginResult, so search reads
			// session_key only after this login has reported success.
			LoginData.create(this).run(SharedData.readString(this, "name"), SharedData.readString(this, "psw"),this);
		}
	}
	
	/**
	 * 搜索学校
	 */
	private void search() {
		// Shows the loading dialog that the search callbacks, onPause and onStop all cancel.
		ViewAttributeBean vab = new ViewAttributeBean();
		vab.setPos(80);
		vab.setPadingBottom(150);
		vab.setTxt("搜索中...");
		DialogUtils.onCreate().loading(this, vab);
		// 键,搜索学校接口的参数名
		key = new Object[] { "company_id", "session_key" };
		// 值,对应被搜索学校ID值和sessionKey值
		value = new Object[] { searchId, SharedData.readString(this, "session_key") };
		SearchSchoolData.onCrate(this).run(key, value, this);
	}

	@Override
	public void onLoginResult(int pos) {
		// A successful login starts the search; pos is not used.
		search();
	}
	@Override
	public void onLoginFalse(int pos) {
		// The search is never made, so the current list and the cached mArr stay as they were.
		errorL.setVisibility(View.GONE);
		DialogUtils.onCreate().cancelLoading();
		showToast("数据异常");
	}
	@Override
	public void onSearchSchooleSuccess(List<EnterpriseBaseInfoBean> arr)
	{
		// Replaces the cached results; initData binds them only when the list is not empty.
		mArr = arr;
		DialogUtils.onCreate().cancelLoading();
		showToast("搜索成功");
		schooleList.setVisibility(View.VISIBLE);
		errorL.setVisibility(View.GONE);
		initData();
		
	}

	@Override
	public void onSearchSchooleFalse(int pos) {
		DialogUtils.onCreate().cancelLoading();
		showToast("您搜索的学校不存在");
		schooleList.setVisibility(View.GONE);
		errorL.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		DialogUtils.onCreate().cancelLoading();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and consumes the event; every other key goes to the
		// default handling.
		boolean flag  = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag  = true;
		}else {
			flag  = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
