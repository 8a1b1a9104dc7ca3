/*
 * Collects a mobile number and a password typed twice for sign-up, plus a separate button that
 * asks the server to send a code to that number. validate checks the inputs and, once they pass,
 * saves the number and MD5 password. It then hands both, with the fixed validate value, to
 * ConfirmIdentityActivity; this step does not contact the server. The code request runs through
 * AsyncTaskSocket with this activity as listener, and its only outcome is a toast.
 */
package com.miretor.android.smartcampus.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.anim.AnimUtils;
import com.nortevex.android.framework.net.AsyncTaskSocket;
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
 * 注册页面
 *
 */
public class RegActivity extends BaseActivity implements View.OnClickListener, AsyncTaskSocket.OnSocketAsyncListener {
	private Button regValidate, regNext;
	private EditText regNum, regVerifyPsw, regNewPsw;
	private CountDownTimer mTimer;
	/**
	 * Shared between validate and requestValidate. After validate succeeds, psw holds the MD5 form
	 * rather than the typed text.
	 */
	private String name, validate, VerifyPsw, psw;
	private AsyncTaskSocket mTastSocket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.onCreate().push(this);
		setContentView(R.layout.activity_reg);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
		MobclickAgent.onPageStart("reg");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
		MobclickAgent.onPageEnd("reg");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Unlike the recovery screen, the title bar also gets right-hand button text. A rightBtn
		// click runs the same validate as regNext.
		setTop(getString(R.string.reg), Constant.TOP_ID, 0, null, getString(R.string.next), this);
		regValidate = (Button) findViewById(R.id.regValidate);
		regNum = (EditText) findViewById(R.id.regNum);
		regVerifyPsw = (EditText) findViewById(R.id.regVerifyPsw);
		regNewPsw = (EditText) findViewById(R.id.regNewPsw);
		regNext = (Button) findViewById(R.id.regNext);

		regValidate.setOnClickListener(this);
		regNext.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hiddleSoft(this);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regValidate:
			requestValidate();
			break;
		case R.id.regNext:
			validate();
			break;
		case R.id.leftBtn:
			hiddleSoft(this);
			// Removes the activity from the ActivityManager stack it joined in onCreate, then
			// finishes.
			ActivityManager.onCreate().pop(this);
			finish();
			break;
		case R.id.rightBtn:
			validate();
			break;
		}
	}

	/**
	 * 恢复发送验证码按钮
	 */
	private void trueBtn() {
		regValidate.setEnabled(true);
		regValidate.setBackgroundResource(R.drawable.looks_btn);
		regValidate.setText(getString(R.string.getValidateCode));
	}

	/**
	 * 设置发送验证码按钮不可用
	 */
	private void falseBtn() {
		regValidate.setEnabled(false);
		regValidate.setBackgroundColor(getResources().getColor(R.color.gray));
	}

	/**
	 * 停止倒计时
	 */
	private void cancelCurrTime() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Returns the code button to its enabled look whenever the screen stops.
		trueBtn();
		cancelCurrTime();
	}

	/**
	 * 验证注册信息
	 */
	private void validate() {
		name = regNum.getEditableText().toString().trim();
		validate = "6666";
		psw = regNewPsw.getEditableText().toString().trim();
		VerifyPsw = regVerifyPsw.getEditableText().toString().trim();
		// Checks run in order and stop at the first failure. The number must be non-empty, at
		// least 4 characters and a mobile number. The password must be 6 to 16 characters, and the
		// confirmation must equal it. For example, a 5-character password shakes regNewPsw with
		// pswSize, and a 17-character one shakes it with pswSizeMax.
		if (ValidateUtils.isNullStr(name)) {
			AnimUtils.startAnimShake(this, regNum, R.anim.shake_x, getString(R.string.accountNull));
		} else if (name.length() < 4) {
			AnimUtils.startAnimShake(this, regNum, R.anim.shake_x, getString(R.string.accountSize));
		} else if (!ValidateUtils.isMobileNO(name)) {
			AnimUtils.startAnimShake(this, regNum, R.anim.shake_x, getString(R.string.mobileTips));
		} else if (ValidateUtils.isNullStr(psw)) {
			AnimUtils.startAnimShake(this, regNewPsw, R.anim.shake_x, getString(R.string.psw));
		} else if (psw.length() < 6) {
			AnimUtils.startAnimShake(this, regNewPsw, R.anim.shake_x, getString(R.string.pswSize));
		} else if (psw.length() > 16) {
			AnimUtils.startAnimShake(this, regNewPsw, R.anim.shake_x, getString(R.string.pswSizeMax));
		} else if (!psw.equals(VerifyPsw)) {
			AnimUtils.startAnimShake(this, regVerifyPsw, R.anim.shake_x, getString(R.string.inconformity));
		} else {
			regNext.requestFocus();
			hiddleSoft(this);
			// Hashing happens before the value is stored or put in the extras, so neither carries
			// the typed password.
			psw = MD5Tools.EncoderByMd5(psw);
			SharedData.addString(this, "name", name);
			SharedData.addString(this, "psw", psw);
			// The next screen receives name, validate and psw as string extras, and this activity
			// stays open beneath it.
			startActivity(new Intent(getBaseContext(), ConfirmIdentityActivity.class).putExtra("name", name).putExtra("validate", validate).putExtra("psw", psw));
		}
	}

	/**
	 * 请求验证码信息
	 */
	private void requestValidate() {
		// Needs only a non-empty mobile number. It uses the same message flag 0 and index 0 as the
		// recovery screen's code request.
		name = regNum.getEditableText().toString().trim();
		if (ValidateUtils.isNullStr(name)) {
			AnimUtils.startAnimShake(this, regNum, R.anim.shake_x, getString(R.string.accountNull));
		} else if (!ValidateUtils.isMobileNO(name)) {
			AnimUtils.startAnimShake(this, regNum, R.anim.shake_x, getString(R.string.mobileTips));
		} else {
			hiddleSoft(this);
			startRequest();
		}
	}

	/**
	 * 开启网络请求
	 */
	private void startRequest() {
		// Cancels the previous code request, so repeated taps leave just one task running.
		cancelTask();
		mTastSocket = new AsyncTaskSocket(this, 0, mScoket, this);
		mTastSocket.execute(0, name);
	}

	/**
	 * 取消网络请求
	 */
	private void cancelTask() {
		if (mTastSocket != null) {
			mTastSocket.cancel(true);
			mTastSocket = null;
		}
	}

	/**
	 * Parses and shows the toast right in the callback, with no Handler as on the recovery screen.
	 * A null parse result or a nonzero status counts as failure.
	 */
	@Override
	public void onSocketResult(int index, String result) {
		SocketBaseBean sbb = JSON.parseObject(result, SocketBaseBean.class);
		if (sbb != null && sbb.getStatus() == 0) {
			showToast("验证码发送成功!");
		} else {
			showToast("验证码发送失败!");
		}
	}

	@Override
	public void onSocketFalse(int pos) {
		// Every transport failure shows the same generic toast, whatever pos is.
		showToast("服务请求失败!");
	}
}
