/*
 * Drives the password-recovery screen: the user enters a mobile number, asks for a verification
 * code, then submits the code with a new password. Both requests go through AsyncTaskSocket with
 * this activity as listener. Its callbacks are reposted through mHandle, so successNet and
 * falseNet run on the main thread, keyed by the index each request was created with (0 for the
 * code, 1 for the reset). The fields name, validate and psw are shared between the input methods
 * and startRequest, so they must be filled before a request starts. On a successful reset the
 * number and hashed password are saved and the login screen opens.
 */
package com.miretor.android.smartcampus.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.anim.AnimUtils;
import com.nortevex.android.framework.net.AsyncTaskSocket;
import com.nortevex.android.framework.utils.DialogUtils;
import com.nortevex.android.utils.MD5Tools;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.framework.timer.CountDownTimer;
import com.nortevex.android.view.ActivityManager;
import com.testin.commplatform.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.SocketBaseBean;
import com.miretor.android.smartcampus.utils.Constant;

/**
 * 找回密码页面
 *
 */
public class LostPswActivity extends BaseActivity implements View.OnClickListener,
		AsyncTaskSocket.OnSocketAsyncListener {
	private Button lostValidate, lostUpdatePsw;
	private EditText lostNum, lostValidateValue, lostNewPsw;
	private CountDownTimer mTimer;
	/**
	 * Last values read from the inputs. Once a reset request has started, psw holds the MD5 form,
	 * and that form is what gets stored on success.
	 */
	private String name, validate, psw;
	private AsyncTaskSocket mTastSocket;

	/**
	 * Created while the activity is built, so messages are handled on the main thread. arg1
	 * selects success (0) or failure (1) and arg2 carries the request index; for example, a
	 * finished reset arrives as arg1 0, arg2 1 and shows the reset toast.
	 */
	private Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.arg1) {
			case 0:
				successNet(msg.arg2, msg.obj.toString());
				break;
			case 1:
				falseNet(msg.arg2);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.onCreate().push(this);
		setContentView(R.layout.activity_loastpsw);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
		MobclickAgent.onPageStart("lost");
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity itself, rather than a view that consumed it, hides
		// the soft keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hiddleSoft(this);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
		MobclickAgent.onPageEnd("lost");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		setTop(getString(R.string.findPsw), Constant.TOP_ID, 0, null, null, this);

		lostValidate = (Button) findViewById(R.id.lostValidate);
		lostNum = (EditText) findViewById(R.id.lostNum);
		lostValidateValue = (EditText) findViewById(R.id.lostValidateValue);
		lostNewPsw = (EditText) findViewById(R.id.lostNewPsw);
		lostUpdatePsw = (Button) findViewById(R.id.lostUpdatePsw);

		lostValidate.setOnClickListener(this);
		lostUpdatePsw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lostValidate:
			requestValidate();
			break;
		case R.id.lostUpdatePsw:
			validate();
			break;
		// leftBtn is not looked up in initView; setTop receives this activity as its click
		// listener.
		case R.id.leftBtn:
			hiddleSoft(this);
			finish();
			break;
		}
	}

	/**
	 * 开启倒计时
	 */
	private void startTime() {
		// Disables the code button and drops any earlier timer before a new one is made, so only
		// one countdown can write to the button.
		falseBtn();
		cancelCurrTime();
		// One-minute countdown: 1 * 60 * 1000 = 60000 ms.
		mTimer = new CountDownTimer(1 * 60 * 1000, true) {

			@Override
			public void onTick(long millisUntilFinished) {
				super.onTick(millisUntilFinished);
				// Shows whole seconds left; for example, 42500 ms remaining displays 42.
				lostValidate.setText(millisUntilFinished / 1000 + "");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				trueBtn();
			}
		};
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes any loading dialog that validate opened, so it does not outlive the visible
		// screen.
		DialogUtils.onCreate().cancelLoading();
	}

	private void trueBtn() {
		lostValidate.setEnabled(true);
		lostValidate.setBackgroundResource(R.drawable.looks_btn);
		lostValidate.setText(getResources().getString(R.string.validateCode));
	}

	private void falseBtn() {
		lostValidate.setEnabled(false);
		lostValidate.setBackgroundColor(getResources().getColor(R.color.gray));
	}

	private void cancelCurrTime() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Checks the number, then the code, then the new password, each needing at least 4 characters
	 * after trimming. Only the first failing field shakes, and focus moves forward as each earlier
	 * field passes. When all pass, a loading dialog appears and a reset request starts with flag 2
	 * and index 1.
	 */
	private void validate() {
		name = lostNum.getEditableText().toString().trim();
		validate = lostValidateValue.getEditableText().toString().trim();
		psw = lostNewPsw.getEditableText().toString().trim();
		if (ValidateUtils.isNullStr(name)) {
			AnimUtils.startAnimShake(this, lostNum, R.anim.shake_x, getString(R.string.accountNull));
		} else if (name.length() < 4) {
			AnimUtils.startAnimShake(this, lostNum, R.anim.shake_x, getString(R.string.accountSize));
		} else {
			lostValidateValue.requestFocus();
			if (ValidateUtils.isNullStr(validate)) {
				AnimUtils.startAnimShake(this, lostValidateValue, R.anim.shake_x, getString(R.string.validate));
			} else if (validate.length() < 4) {
				AnimUtils.startAnimShake(this, lostValidateValue, R.anim.shake_x, getString(R.string.validateNull));
			} else {
				lostNewPsw.requestFocus();
				if (ValidateUtils.isNullStr(psw)) {
					AnimUtils.startAnimShake(this, lostNewPsw, R.anim.shake_x, getString(R.string.psw));
				} else if (psw.length() < 4) {
					AnimUtils.startAnimShake(this, lostNewPsw, R.anim.shake_x, getString(R.string.pswSize));
				} else {
					lostUpdatePsw.requestFocus();
					hiddleSoft(this);
					DialogUtils.onCreate().loading(this, "正在请求服务...");
					startRequest(2, 1);
				}
			}
		}
	}

	/**
	 * 请求验证码
	 */
	private void requestValidate() {
		// Only the number is read here, and it must pass isMobileNO before the countdown and the
		// code request (flag 0, index 0) begin.
		name = lostNum.getEditableText().toString().trim();
		if (ValidateUtils.isNullStr(name)) {
			AnimUtils.startAnimShake(this, lostNum, R.anim.shake_x, getString(R.string.accountNull));
		} else if (!ValidateUtils.isMobileNO(name)) {
			AnimUtils.startAnimShake(this, lostNum, R.anim.shake_x, getString(R.string.mobileTips));
		} else {
			hiddleSoft(this);
			startTime();
			startRequest(0, 0);
		}
	}

	/**
	 * 发起网络请求
	 * 
	 * @param flag
	 *            请求消息名字
	 */
	private void startRequest(int flag, int index) {
		// Cancels any earlier task first so only one request is outstanding. index picks the
		// argument set, is handed to AsyncTaskSocket, and is what successNet uses to choose its
		// messages.
		cancelTask();
		switch (index) {
		case 0:
			mTastSocket = new AsyncTaskSocket(this, index, mScoket, this);
			mTastSocket.execute(flag, name);
			break;
		case 1:
			// Hashes the password in place, so psw holds the MD5 form from here on.
			psw = MD5Tools.EncoderByMd5(psw);
			mTastSocket = new AsyncTaskSocket(this, index, mScoket, this);
			mTastSocket.execute(flag, name, validate, psw);
			break;
		}
	}

	/**
	 * 取消所有任务
	 */
	private void cancelTask() {
		if (mTastSocket != null) {
			mTastSocket.cancel(true);
			mTastSocket = null;
		}
	}

	/**
	 * 请求失败
	 */
	private void falseNet(int index) {
		DialogUtils.onCreate().cancelLoading();
		showToast("服务请求失败!");
	}

	/**
	 * 请求成功
	 */
	private void successNet(int index, String result) {
		DialogUtils.onCreate().cancelLoading();
		// A null parse result, or any status other than 0, counts as failure for that request.
		SocketBaseBean sbb = JSON.parseObject(result, SocketBaseBean.class);
		if (sbb != null && sbb.getStatus() == 0) {
			switch (index) {
			case 0:
				showToast("验证码发送成功!");
				break;
			case 1:
				showToast("修改密码成功,请重新登录!");
				// Stores the number and the MD5 password, then opens the login screen; this
				// activity is not finished here.
				SharedData.addString(this, "name", name);
				SharedData.addString(this, "psw", psw);
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
		} else {
			switch (index) {
			case 0:
				showToast("验证码发送失败!");
				break;
			case 1:
				showToast("修改密码失败!");
				break;
			}
		}
	}

	@Override
	public void onSocketResult(int index, String result) {
		// Only forwards the result; all UI work happens when mHandle handles the message.
		Message msg = new Message();
		msg.arg1 = 0;
		msg.arg2 = index;
		msg.obj = result;
		mHandle.sendMessage(msg);
	}

	@Override
	public void onSocketFalse(int pos) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = pos;
		mHandle.sendMessage(msg);
	}

	@Override
	public void showToast(String title) {
		super.showToast(title);
	}
}
