/*
 * Registers a new account through the socket layer, using the name, psw and validate extras plus
 * an identity choice, a number and a real name entered here. The right top button checks the real
 * name, shows a loading dialog and starts an AsyncTaskSocket request. onSocketResult parses the
 * reply into a SocketBaseBean. On status 0 with a non-empty user_id, it stores the uid, hands off
 * to LoginActivity and posts the profile to organ/syncBaseInfo. The loading dialog is cancelled on
 * result, failure, pause and stop.
 */
package com.miretor.android.smartcampus.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.anim.AnimUtils;
import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.net.AsyncTaskSocket;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.framework.net.NetUtils;
import com.nortevex.android.framework.utils.DialogUtils;
import com.nortevex.android.net.base.RequestParams;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.view.ActivityManager;
import com.nortevex.android.view.ViewUtils;
import com.nortevex.android.view.annotation.ViewInject;
import com.testin.commplatform.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.SocketBaseBean;
import com.miretor.android.smartcampus.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmIdentityActivity extends BaseActivity implements View.OnClickListener,
		AsyncTaskSocket.OnSocketAsyncListener {

	@ViewInject(R.id.ideTeacher)
	Button ideTeacher;
	@ViewInject(R.id.ideParent)
	Button ideParent;
	private AsyncTaskSocket mTastSocket;

	/**
	 * This is the identity code sent with the request and saved as identityReg. It is 1 after the
	 * teacher button and 2 after the parent button, and initView resets it to 1.
	 */
	private int idenFlag = 1;

	private String account;

	private String validate;

	private String psw;

	private EditText ideNum;

	/**
	 * The trimmed number field is set in valdiate and reused by syncData after registration. It
	 * may be empty, since only the real name is checked.
	 */
	private String num;

	private EditText ideRealName;

	private String realName;

	private RadioGroup idenSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.onCreate().push(this);
		Intent mIt = getIntent();
		account = mIt.getStringExtra("name");
		validate = mIt.getStringExtra("validate");
		psw = mIt.getStringExtra("psw");
		setContentView(R.layout.activity_confirmidentity);
		// Must run after setContentView so the @ViewInject fields ideTeacher and ideParent are
		// bound before initView sets their listeners.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hiddleSoft(this);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
		MobclickAgent.onPageStart("configiden");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
		MobclickAgent.onPageEnd("configiden");
		MobclickAgent.onPause(this);
		// Closing the loading dialog here keeps it from staying up over another screen while a
		// request is still pending.
		DialogUtils.onCreate().cancelLoading();
	}

	private void initView() {
		setTop(getString(R.string.configiden), Constant.TOP_ID, -1, null, getString(R.string.reg), this);
		ideNum = (EditText) findViewById(R.id.ideName);
		ideRealName = (EditText) findViewById(R.id.ideRealName);
		idenFlag = 1;
		ideTeacher.setOnClickListener(this);
		ideTeacher.requestFocus();
		ideParent.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ideTeacher:
			idenFlag = 1;
			// Switching role swaps the number hint and both button backgrounds, so only the chosen
			// button looks selected.
			ideNum.setHint(getString(R.string.teacherNum));
			ideTeacher.setBackgroundResource(R.drawable.idenc_sure);
			ideParent.setBackgroundResource(R.drawable.idenc_stu);
			break;
		case R.id.ideParent:
			idenFlag = 2;
			ideNum.setHint(getString(R.string.studioNum));
			ideParent.setBackgroundResource(R.drawable.idenc_sure_stu);
			ideTeacher.setBackgroundResource(R.drawable.idenc);
			break;
		case R.id.leftBtn:
			hiddleSoft(this);
			finish();
			break;
		case R.id.rightBtn:
			valdiate();
			break;
		default:
			break;
		}
	}

	private void valdiate() {
		// An empty real name blocks submission and shakes that field with a message. An empty
		// number is allowed through.
		num = ideNum.getEditableText().toString().trim();

		realName = ideRealName.getEditableText().toString().trim();

		if (ValidateUtils.isNullStr(realName)) {
			AnimUtils.startAnimShake(this, ideRealName, R.anim.shake_x, getString(R.string.realNameNull));
		} else {
			rightBtn.requestFocus();
			hiddleSoft(this);
			startRequest();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		DialogUtils.onCreate().cancelLoading();
	}

	private void startRequest() {
		// Any earlier request still running is cancelled with interruption, so repeated taps leave
		// only the newest registration task alive.
		cancelTask();
		ViewAttributeBean vab = new ViewAttributeBean();
		vab.setPos(Gravity.BOTTOM);
		vab.setPadingBottom(150);
		vab.setTxt("正在注册,请稍后...");
		DialogUtils.onCreate().loading(this, vab);
		mTastSocket = new AsyncTaskSocket(this, 0, mScoket, this);
		// A blank number is sent as an empty string.
		if (ValidateUtils.isNullStr(num)) {
			num = "";
		}
		// These arguments are positional. Their order must match what the socket task reads.
		mTastSocket.execute(1, idenFlag, num, realName, account, psw, validate);
	}

	private void cancelTask() {
		if (mTastSocket != null) {
			mTastSocket.cancel(true);
			mTastSocket = null;
		}
	}

	private void skipPage(int flag) {
		// idenFlag is stored before the activity stack is exited, so LoginActivity can read the
		// identity just registered.
		SharedData.addInt(this, "identityReg", idenFlag);
		finish();
		ActivityManager.onCreate().exit();
		startActivity(new Intent(this, LoginActivity.class));
	}

	@Override
	public void onSocketResult(int index, String result) {
		// Dismissing the dialog first means every path below, including the early returns, leaves
		// it closed.
		DialogUtils.onCreate().cancelLoading();
		LogUtils.e("result------------->" + result, true);
		// An empty reply yields no bean and is reported before its status is read.
		SocketBaseBean sbb = JSON.parseObject(result, SocketBaseBean.class);
		if (sbb == null) {
			showToast("获得数据为空!");
			return;
		}
		int status = sbb.getStatus();
		if (status != 0) {
			// Status 123 gets a dedicated "account already registered" toast. Any other non-zero
			// status is mapped through Constant.getErrStr, shown and logged.
			if (status == 123) {
				showToast("该账号已注册!");
			} else {
				showToast(Constant.getErrStr(sbb.getStatus()));
				LogUtils.d(sbb.getStatus() + "-" + Constant.getErrStr(sbb.getStatus()), true);
			}
		} else {
			String uid;
			try {
				// Data must be a JSON object holding user_id. A missing key or non-object text
				// throws JSONException, which is logged and shown as a parse-error toast.
				uid = new JSONObject(sbb.getData()).getString("user_id");
				if (!ValidateUtils.isNullStr(uid)) {
					showToast("注册成功!");
					SharedData.addString(this, "uid", uid);
					// syncData runs after skipPage; it reads the uid just written to SharedData
					// and the num, realName and idenFlag fields, which finish() leaves intact.
					skipPage(0);
					syncData();
				} else {
					showToast("获得数据为空!");
				}
			} catch (JSONException e) {
				LogUtils.e(e.getMessage(), true);
				showToast("数据解析错误!");
			}

		}
	}

	/**
	 * Posts the new user's uid, number, name and identity without waiting on the outcome. Success
	 * is only logged, and failure logs the code and shows a toast.
	 */
	private void syncData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", SharedData.readString(this, "uid"));
		params.addBodyParameter("userno", num);
		params.addBodyParameter("uname", realName);
		params.addBodyParameter("identity", idenFlag + "");
		NetUtils.onCreate(this).postMsg("organ/syncBaseInfo.jhtml?", params, new BaseNet.NetPostListener() {

			@Override
			public void onPostResultSuccess(String data) {
				LogUtils.e("the sync data:" + data, true);
			}

			@Override
			public void onPostResultFalse(int pos) {
				LogUtils.e("the sync pos:" + pos, true);
				showToast("数据同步失败!");
			}
		});
	}

	@Override
	public void onSocketFalse(int pos) {
		DialogUtils.onCreate().cancelLoading();
		showToast("服务请求失败!");
	}
}
