/*
 * Base for screens with a code button. Subclasses call setOnCodeBtnClickListener after
 * setContentView, and call getVerificationCode with a phone number when the listener fires. That
 * call disables the button, builds a 60-second timer that writes the remaining seconds on the
 * button, and posts the number to Path.User_Code. A status other than "0", or a failed request,
 * ends the timer early and gives the button back.
 */
package com.wk.parents.https;

import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miretor.android.smartcampus.R;
import com.nortevex.android.framework.timer.CountDownTimer;
import com.wk.parents.baseactivity.BaseActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 注册与找回密码页的基类: 布局中的"获取验证码"按钮(btn_code), 向服务器申请验证码并倒计时60秒。
 */
public abstract class VerificationCodeActivity extends BaseActivity {
	private static final int SECONDS = 60;
	private TextView btn_code;
	private CountDownTimer timer;

	public interface OnCodeBtnClickListener {
		void onCodeBtnClick();
	}

	/** 在setContentView之后调用 */
	public void setOnCodeBtnClickListener(final OnCodeBtnClickListener listener) {
		// btn_code is found only here, so calling getVerificationCode before this method throws.
		btn_code = (TextView) findViewById(R.id.btn_code);
		btn_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCodeBtnClick();
			}
		});
	}

	/** 向该手机号发送验证码, 按钮倒计时 */
	public void getVerificationCode(String mobile) {
		btn_code.setEnabled(false);
		timer = new CountDownTimer(SECONDS * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up: 59,001 ms left shows 60, and 58,999 ms shows 59.
				btn_code.setText(getString(R.string.code_wait, (int) ((millisUntilFinished + 999) / 1000)));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				btn_code.setEnabled(true);
				btn_code.setText(R.string.code_get);
			}
		};
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		HttpUtils.post(Path.User_Code, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if ("0".equals(response.optString("status"))) {
					initToast("验证码已发送,请注意查收");
				} else {
					initToast("验证码发送失败,请稍后再试");
					// cancel stops further ticks; onFinish is then called directly to re-enable
					// the button and restore its label.
					timer.cancel();
					timer.onFinish();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				fail();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				fail();
			}
		});
	}

	private void fail() {
		initToast("网络异常,请重试!");
		timer.onFinish();
	}

	@Override
	protected void onDestroy() {
		// Stops ticks that would otherwise change the button after the screen is gone.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}
}
