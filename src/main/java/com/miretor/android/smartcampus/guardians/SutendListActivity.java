/*
 * Shows the students of one class, split into those bound to a guardian device and those not, and
 * opens a map for a bound student. The class id arrives in the launching Intent and is sent
 * through the shared GuardiansTeacherData instance, which answers through
 * onGuardiansITeacherResult or onGuardiansTeacherFalse. Each non-empty list from the answer gets a
 * fresh adapter on its own list view. Tapping a bound student records the name and asks
 * QuertPositionData for positions. Its answer is forwarded in a Bundle to MapActivity.
 */
package com.miretor.android.smartcampus.guardians;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.utils.DialogUtils;
import com.nortevex.android.framework.view.CusListView;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.view.ViewUtils;
import com.nortevex.android.view.annotation.ViewInject;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.guardians.adapter.StudentGuardiansAdapter;
import com.miretor.android.smartcampus.guardians.adapter.StudentGuardiansNoAdapter;
import com.miretor.android.smartcampus.guardians.bean.QueryPositionBean;
import com.miretor.android.smartcampus.guardians.bean.StudentBean;
import com.miretor.android.smartcampus.guardians.bean.StudentBeanTemp;
import com.miretor.android.smartcampus.guardians.data.GuardiansTeacherData;
import com.miretor.android.smartcampus.guardians.data.QuertPositionData;
import com.miretor.android.smartcampus.utils.Constant;

import java.io.Serializable;
import java.util.List;

/**
 * 学生列表  
 */
public class SutendListActivity extends BaseActivity implements View.OnClickListener , GuardiansTeacherData.GuardiansTeacherListener , QuertPositionData.QueryPositionListener {

	/**
	 * Rows here can be tapped to look up a position, while a tap on a row of the unbound list only
	 * shows a toast.
	 */
	@ViewInject(R.id.studentUnBundleList)	CusListView studentUnBundleList;
	@ViewInject(R.id.studentBundleList)		CusListView studentBundleList;
	@ViewInject(R.id.errTipsMsg) LinearLayout errTipsMsg;// 无法获取数据
	@ViewInject(R.id.activity_studentlist_errorTips) ImageView errorTips;// 重试
	@ViewInject(R.id.loadingView) LinearLayout loadingView;
	
	/**
	 * The lists behind the adapters, so that an item click's position indexes the same student;
	 * each is replaced only by a non-empty result.
	 */
	private List<StudentBean> mBindArr,mNoBindArr;
	private StudentGuardiansAdapter mBundleArr;
	private StudentGuardiansNoAdapter mNoBundleArr;
	private StudentBeanTemp mSbt;
	/**
	 * classId comes from the launching Intent and is the value sent to the server, which also
	 * picks that class's cached list.
	 */
	private String gradeId,classId;
	/** 定位需要 */
	private String mName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studentlist);
		// Must run before initData, because initData sends the request with classId.
		getInitIntentData();
		setTop(getString(R.string.studentGuardians), Constant.TOP_ID,0,null,null,this);
		// Has to follow setContentView and come before initData, since the injected views are used
		// from there on.
		ViewUtils.inject(this);
		initData();
		studentBundleList.setSelector(R.drawable.oa_item_bg);
		studentUnBundleList.setSelector(R.drawable.oa_item_bg);
	}

	/**
	 * 获取传入值
	 */
	private void getInitIntentData() {
		Intent mIt = getIntent();
		gradeId = mIt.getStringExtra("gradeId");
		classId = mIt.getStringExtra("classId");
	}

	private void initData() {
		errTipsMsg.setVisibility(View.GONE);
		errorTips.setOnClickListener(this);
		// The request fires when the finger lifts; returning false leaves the event unconsumed, so
		// the click listener set above still gets it.
		errorTips.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {// 回弹
					request(classId);
				}
				return false;
			}
		});
		
		// 设置点击事件
		studentBundleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// 查询所选学生的位置
				mName = mBindArr.get(position).getName();
				// The name is saved first because the position query is asynchronous and
				// skipShowMao needs it to label the result.
				QuertPositionData.onCreate(SutendListActivity.this).request(mBindArr.get(position).getUid(), SutendListActivity.this);
			}
		});
		
		// 设置点击事件
		studentUnBundleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				showToast("没有绑定,请先绑定！");
			}
		});
		
		// Without a classId nothing is requested, so both lists stay empty and the error tip stays
		// hidden.
		if( !ValidateUtils.isNullStr(classId)){
			request(classId);
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initNetData() {
		// An empty list gets no new adapter, so its view keeps whatever adapter an earlier
		// response set.
		if( !ValidateUtils.isNullArr(mBindArr)){
			mBundleArr = new StudentGuardiansAdapter(this, mBindArr);
			studentBundleList.setAdapter(mBundleArr);
		}
		
		if( !ValidateUtils.isNullArr(mNoBindArr)){
			mNoBundleArr = new StudentGuardiansNoAdapter(this, mNoBindArr);
			studentUnBundleList.setAdapter(mNoBundleArr);
		}
	}
	
	/**
	 * 接口请求
	 * 
	 * @param value
	 */
	private void request(String value) {
		// Both loadingView and the bottom-anchored dialog are hidden again in each of the two
		// result callbacks.
		loadingView.setVisibility(View.VISIBLE);
		ViewAttributeBean vab = new ViewAttributeBean();
		vab.setPos(Gravity.BOTTOM);
		vab.setPadingBottom(150);
		vab.setTxt("正在获取数据,请稍后...");
		DialogUtils.onCreate().loading(this, vab);
		// The parameter key is "did" with the class id as value; GuardiansTeacherData also builds
		// its per-class cache key from that value.
		GuardiansTeacherData.onCreate(this).request("did", value,this);
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		case R.id.leftBtn:
			finish();
			break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismisses the loading dialog when the screen stops, even if the request has not answered
		// yet.
		DialogUtils.onCreate().cancelLoading();
	}

	@Override
	public void onGuardiansITeacherResult(StudentBeanTemp sbt) {
		loadingView.setVisibility(View.GONE);
		DialogUtils.onCreate().cancelLoading();
		if( !ValidateUtils.isNullStr(sbt)){
			// 绑定
			List<StudentBean> bindArr = sbt.getBindedArr();
			// Example: 3 bound and 0 unbound students replace mBindArr, keep the earlier
			// mNoBindArr, and lead initNetData to rebuild only the bound adapter.
			if( !ValidateUtils.isNullArr(bindArr)){
				mBindArr = bindArr;
				mSbt = sbt;
			}
			
			// 没有绑定 
			List<StudentBean> noBindArr = sbt.getNobindedArr();
			if( !ValidateUtils.isNullArr(noBindArr)){
				mNoBindArr = noBindArr;
				mSbt = sbt;
			}
			
			// A StudentBeanTemp whose two lists are both null or empty, as parsed from a nonzero
			// status, ends up here and shows the error tip.
			if (ValidateUtils.isNullArr(bindArr) && ValidateUtils.isNullArr(noBindArr)) {
				errTipsMsg.setVisibility(View.VISIBLE);
			}else{
				// 更新数据
				errTipsMsg.setVisibility(View.GONE);
				initNetData();
			}
		}
	}

	@Override
	public void onGuardiansTeacherFalse(int index) {
		loadingView.setVisibility(View.GONE);
		DialogUtils.onCreate().cancelLoading();
		errTipsMsg.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onQueryPositionResult(List<QueryPositionBean> arr) {
		skipShowMao(arr);// 跳转定位
	}

	@Override
	public void onQueryPositionFalse(int index) {
		showToast("获取数据失败，请稍后再试!");
	}

	/**
	 * 显示地图，并且定位
	 * @param arr
	 */
	private void skipShowMao(List<QueryPositionBean> arr){
		// The saved name goes on the first position entry only.
		if( !ValidateUtils.isNullStr(mName)){
			arr.get(0).setName(mName);
		}
		
		Bundle bundle = new Bundle();
		// The cast succeeds only if the list's runtime class implements Serializable; otherwise it
		// throws ClassCastException.
		bundle.putSerializable("posArr", (Serializable)arr);
		setIntent(this, MapActivity.class, bundle);
	}
}
