/*
 * Resets a forgotten password from a phone number, an SMS verification code and a new password
 * that is typed twice. The submit button runs a chain of checks: getCheckParms, then
 * getLocationBoolean, then getIsNullPass. Only when all of them pass does doQuery post request
 * 20012. The Controller sends the result back through showResult; status "0" saves the account and
 * opens LoginActivity, and any other status shows a toast. The code button in
 * VerificationCodeActivity calls back onCodeBtnClick, which checks the phone before
 * getVerificationCode runs.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Md5;
import com.wk.parents.https.Path;
import com.wk.parents.https.VerificationCodeActivity;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.utils.Utils;

/**
 * 忘记密码
 * 
 * @fileName ForgetpassActivity.java
 * 
 */
public class ForgetpassActivity extends VerificationCodeActivity implements
		View.OnClickListener, VerificationCodeActivity.OnCodeBtnClickListener, Qry {
	/**
	 * Title bar views; the left one goes back and the right one submits the form.
	 */
	private TextView title_left_btn, title_right_btn, title_text_tv;
	/**
	 * Input fields that are read again each time a check, a request or the success path needs
	 * their text.
	 */
	private EditText et_new_passwords, et_forget_phone, et_code,
			et_again_pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_forget);
		initview();
	}
	@Override
	public void doQuery() {
		// Every value is trimmed, so the request matches what getCheckParms checked.
		RequestParams params = new RequestParams();
		params.put("mobile", et_forget_phone.getText().toString().trim());
		params.put("verify_code", et_code.getText().toString().trim());
		// Only the Md5.En result of the new password is sent.
		params.put("new_password", Md5.En(et_new_passwords.getText().toString().trim()));
		// This activity serves as both the context and the Qry callback, so showSuggestMsg and
		// showResult receive this request's progress and result.
		Controller controller = new Controller(this, this, true, true);
		// Identity 20012 must match the check in showResult, or the response is ignored.
		controller.onPost(new HttpQry(20012,
				Path.retrieveTeacherPassword, params));

	}
	@Override
	public void isSucceed(int identity, boolean issucceed) {
		
	}
	@Override
	public void showResult(int identity, Object obj) {
		// Results with any other identity are dropped.
		if (identity == 20012) {
			CommonalityModel commonalityModelLog = (CommonalityModel) obj;
			// Each known status string maps to one toast message. A status that matches none of
			// them falls through to the generic error toast.
			if (commonalityModelLog.getStatus().equals("0")) {
				getLogInAction();
			} else if (commonalityModelLog.getStatus().equals("010009")) {
				initToast("该手机号码已经注册,请输入正确的手机号");
			}else if(commonalityModelLog.getStatus().equals("010001")){
				initToast("该手机号码已经注册,请输入正确的手机号");
			}else if(commonalityModelLog.getStatus().equals("010036")){
				initToast("请输入正确的验证码");
			}else if(commonalityModelLog.getStatus().equals("010042")){
				initToast("验证码不存在");
			}else if(commonalityModelLog.getStatus().equals("010041")){
				initToast("验证码已过期");
			}else if(commonalityModelLog.getStatus().equals("010005")){
				initToast("账号不存在");
			} else {
				initToast("请求出错,请稍后再试");
			}
		}

	}

	@Override
	public void showSuggestMsg() {
		// Called by the Controller while the request is running.
		showProgressBar(this);
	}
    /**
     * 获取登陆的方法
     */
	private void getLogInAction(){
		// The account fields and the second password are saved with the trimmed text of the field,
		// not the Md5.En value sent to the server.
		initToast("密码修改成功，请重新登录!");
		UesrInfo.save_account1(et_forget_phone.getText().toString().trim());
		UesrInfo.save_account2(et_forget_phone.getText().toString().trim());
		UesrInfo.save_pass2(et_new_passwords.getText()
				.toString().trim());
		// The screens ScreenManager tracks are cleared before LoginActivity starts, and the phone
		// number is passed along as the "account" extra.
		ScreenManager.getScreenManager().clearAllActivity();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("account", et_forget_phone.getText().toString()
				.trim());
		ScreenManager.getScreenManager().StartPage(ForgetpassActivity.this,
				intent, true);
		this.finish();
		
	}
	
	/**
	 * 初始化view
	 * 
	 * @return void
	 */
	private void initview() {
		title_left_btn = (TextView) this.findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) this.findViewById(R.id.title_right_btn);
		title_text_tv = (TextView) this.findViewById(R.id.title_text_tv);
		// Fills in the title bar, looks up the four inputs and attaches the listeners; onCreate
		// must call this before any click or callback reads the fields.
		title_text_tv.setText(R.string.look_pass);
		// 设置返回
		title_left_btn.setText(R.string.action_backs);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.action_sumber);
		et_forget_phone = (EditText) this
				.findViewById(R.id.et_forget_phone);
		et_code = (EditText) this.findViewById(R.id.et_code);
		et_new_passwords = (EditText) this
				.findViewById(R.id.et_new_passwords);
		et_again_pass = (EditText) this.findViewById(R.id.et_again_pass);
		// 设置监听事件
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		// Lets the base class route taps on its code button to onCodeBtnClick.
		this.setOnCodeBtnClickListener(this);
		et_forget_phone.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				s.toString();
				// Reads the whole field rather than only the change, and checks only the first
				// digit. While that digit is not "1", for example after typing "2" and then "23",
				// every keystroke shows the toast again.
				String et_phone = et_forget_phone.getText().toString().trim();
				if (!TextUtils.isEmpty(et_phone)) {
					String getFirstNumber = et_phone.substring(0, 1);
					if (!("1".equals(getFirstNumber))) {
						initToast("请输入正确的手机号");
					}
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
			
		});
		et_new_passwords.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the new password is emptied, the confirmation is cleared too, so the two
				// fields cannot hold a stale match.
				String getPassWords = et_new_passwords.getText().toString().trim();
				if (TextUtils.isEmpty(getPassWords)) {
					et_again_pass.setText("");
				}
			}
			
		});

		

	}

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			// 返回
			ScreenManager.getScreenManager().goBlackPage();
			this.finish();
			// Runs after finish() so that the closing page slides out to the right with no enter
			// animation.
			this.overridePendingTransition(0,
					R.anim.base_slide_right_out);
			break;
		// 保存
		case R.id.title_right_btn:
			getCheckParms();
			break;
		}
	}

	/**
	 * 获取检测条件
	 * 
	 * @return void
	 */
	private void getCheckParms() {
		String et_forget_phone_text = et_forget_phone.getText().toString()
				.trim();
		String et_code_text = et_code.getText().toString().trim();
		String et_new_passwords_text = et_new_passwords.getText().toString()
				.trim();

		String et_again_pass_text = et_again_pass.getText().toString().trim();
		// The first check that fails shows its toast and stops the chain. For example, "abc12"
		// typed in both password fields is checked for being empty and for matching, then fails
		// the length check (5 < 6), so no request is sent.
		if (TextUtils.isEmpty(et_forget_phone_text)) {
			initToast("手机号不能为空");
		} else if (TextUtils.isEmpty(et_code_text)) {
			initToast("验证码不能为空");
		} else if (TextUtils.isEmpty(et_new_passwords_text)
				&& TextUtils.isEmpty(et_again_pass_text)) {
			initToast("密码不能为空");
		} else if (!et_new_passwords_text.equals(et_again_pass_text)) {
			initToast("您输入的密码不一致，请重新输入");
		} else if (et_new_passwords_text.length() < 6) {
			initToast("您输入的密码小于6位，请重新输入");
		} else if (et_new_passwords_text.length() > 16) {
			initToast("您的密码太长，请重新输入");
		}else if (Utils.serialAndSameString(et_new_passwords_text)) {
			initToast("您的密码过于简单,请重新输入");
		}
		else if (et_new_passwords_text.indexOf(" ") > 0) {
			initToast("密码设置格式不合法，请重新输入");
		} else {
			// Passing all local checks here still leaves the phone and space checks before the
			// request is made.
			getLocationBoolean(et_forget_phone_text,et_code_text,et_new_passwords_text);
		}
	}
	/**
	 * 判断手机号码是否合法
	 * @param et_forget_phone_text
	 */
	private void getLocationBoolean(String et_forget_phone_text,String et_code_text,String et_new_passwords_text){
		// The phone must pass Utils.getLocationBoolean before the password check runs.
		if(Utils.getLocationBoolean(et_forget_phone_text)){
			getIsNullPass(et_forget_phone_text,et_code_text,et_new_passwords_text);
		}else{
			initToast("请输入正确的手机号");
		}
	}
	/**
	 * 判断密码是否为空格
	 * @param et_forget_phone_text
	 * @param et_code_text
	 * @param et_new_passwords_text
	 */
	private void getIsNullPass(String et_forget_phone_text,String et_code_text,String et_new_passwords_text){
		// The password is rejected when Utils.check returns true; otherwise the request is posted.
		if(Utils.check(et_new_passwords_text)){
			initToast("不能输入空格");
		}else{
			doQuery();
		}
	}
	@Override
	public void onCodeBtnClick() {
		// The text is not trimmed here, unlike on the submit path, so a phone of only spaces is
		// not empty here and goes on to the Utils check.
		String phone = et_forget_phone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			initToast("手机号不能为空!");
		} else {
			getLocationBooleans(phone);
		}
	}
	/**
	 * 判断手机号码是否合法
	 * @param phone
	 */
	private void getLocationBooleans(String phone){
		if(Utils.getLocationBoolean(phone)){
			// A verification code is requested only for a phone that passes the same check used on
			// submit.
			getVerificationCode(phone);
		}else{
			initToast("请输入正确的手机号");
		}
	}



}
