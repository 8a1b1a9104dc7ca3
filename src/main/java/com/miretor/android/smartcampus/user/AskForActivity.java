/*
 * Shows a school's details from the launching Intent and lets the user ask to join it. onCreate
 * reads searchId and builds the views, and initData fills them from the cName, cid, cAddr,
 * schoolMoto and cDesc extras. The join button runs a SchoolInfoData request for searchId with
 * this activity as listener. On a result it opens JoinActivity and closes itself; on failure it
 * shows a toast.
 */
package com.miretor.android.smartcampus.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.view.ActivityManager;
import com.testin.commplatform.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.user.bean.UserRenewInfoBean;
import com.miretor.android.smartcampus.user.data.SchoolInfoData;
import com.miretor.android.smartcampus.utils.Constant;

public class AskForActivity extends BaseActivity implements View.OnClickListener,SchoolInfoData.OnSchoolInfoListener {

	private Intent mIt;

	private ImageView schooleImg;

	private TextView schooleTitle;

	private TextView schooleNum;

	private TextView schooleAdd;

	private TextView schooleMoto;

	private TextView schooleDes;

	private Button schooleJoin;

	private String searchId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.onCreate().push(this);
		mIt = getIntent();
		searchId = mIt.getStringExtra("searchId");
		setContentView(R.layout.activity_askfor);
		initView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches that no view consumed, so tapping empty space
		// dismisses the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hiddleSoft(this);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
		// The "join" page start is paired with onPageEnd in onPause, so each visible stretch is
		// timed as one analytics page.
		MobclickAgent.onPageStart("join");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
		MobclickAgent.onPageEnd("join");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		// This activity is passed as the top bar's click listener, and onClick handles its leftBtn
		// by finishing.
		setTop(getString(R.string.joinSchool), Constant.TOP_ID, 0, null, getString(R.string.next), this);
		schooleImg = (ImageView) findViewById(R.id.schooleImg);
		schooleTitle = (TextView) findViewById(R.id.schooleTitle);
		schooleNum = (TextView) findViewById(R.id.schooleNum);
		schooleAdd = (TextView) findViewById(R.id.schooleAdd);
		schooleMoto = (TextView) findViewById(R.id.schooleMoto);
		schooleDes = (TextView) findViewById(R.id.schooleDes);
		schooleJoin=(Button) findViewById(R.id.schooleJoin);
		schooleJoin.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// The image is always the app icon; none of the extras supplies a picture.
		schooleImg.setImageResource(R.drawable.app_icon);
		schooleTitle.setText(mIt.getStringExtra("cName"));
		schooleNum.setText(mIt.getStringExtra("cid"));
		schooleAdd.setText(mIt.getStringExtra("cAddr"));
		schooleMoto.setText(mIt.getStringExtra("schoolMoto"));
		schooleDes.setText(mIt.getStringExtra("cDesc"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.schooleJoin:
			SchoolInfoData.create(this).run(searchId, this);
			break;
		case R.id.leftBtn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSchoolInfoResult(UserRenewInfoBean bean) {
		// The returned bean is not read. Only the original cid extra and searchId carry over to
		// JoinActivity.
		startActivity(new Intent(this, JoinActivity.class).putExtra("cid", mIt.getStringExtra("cid")).putExtra(
				"searchId", searchId));
		finish();
	}

	@Override
	public void onSchoolInfoFalse(int pos) {
		showToast("获取服务器数据失败");
	}
}
