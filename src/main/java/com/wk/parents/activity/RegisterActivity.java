/*
 * Drives parent self-registration by phone number and then signs the new account straight in. The
 * title-bar submit button validates the form and posts a registration request. On success it posts
 * a login request with the same phone and password. Both replies come back through showResult,
 * told apart by the request ids 20010 and 20009. The phone and password are captured at submit
 * time and reused by the later login step, so they must be set before either request goes out. The
 * inherited verification-code button is routed through a phone check before a code is requested.
 */
package com.wk.parents.activity;

import android.content.Intent;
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
import com.wk.parents.application.ParentsAssistantApplication;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Md5;
import com.wk.parents.https.Path;
import com.wk.parents.https.VerificationCodeActivity;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GuardianModel;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.utils.Utils;

/**
 * Acts as its own click listener, code-button listener and Qry callback, so every request it sends
 * reports back to showResult, showSuggestMsg and isSucceed on this same instance.
 */
public class RegisterActivity extends VerificationCodeActivity implements
		View.OnClickListener, VerificationCodeActivity.OnCodeBtnClickListener, Qry {

	public static final int RESULT_CODE = 200;// 正常返回码

	private TextView title_left_btn;

	private TextView title_right_btn;

	private TextView title_text_tv;

	private EditText et_code;

	private EditText et_myphone;

	private EditText et_password;

	private EditText et_againpass;
	/**
	 * Trimmed phone and password taken from the form in getPostRegister; doQuery, doQuery1 and the
	 * success handlers all read these copies rather than the edit texts.
	 */
	private String mobile;
	private String password;

	@Override
	public void initView() {
		setContentView(R.layout.activity_register);
		initContent();
	}

	@Override
	public void doQuery() {
		// Wipes every stored user preference before registering, so nothing saved for an earlier
		// account carries into the new session.
		ParentsAssistantApplication.getUserPreferences().edit().clear()
				.commit();
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("verify_code", et_code.getText().toString().trim());
		// Only the Md5.En digest is sent; doQuery1 passes the password through the same call for
		// the login.
		params.put("password", Md5.En(password));
		params.put("register_type", "2");
		// The request id 20010 is what showResult checks to recognise the registration reply.
		new Controller(RegisterActivity.this, this, true, true)
				.onPost(new HttpQry(20010, Path.getuserRegister, params));
	}

	@SuppressWarnings("static-access")
	@Override
	public void showResult(int id, Object object) {
		if (id == 20010) {
			CommonalityModel commonalityModelLog = (CommonalityModel) object;
			// Status "0" with a non-null obligate value starts the login; status "0" with a null
			// obligate does nothing at all.
			if (commonalityModelLog.getStatus().equals(0 + "")) {
				String account = commonalityModelLog.getObligate();
				if(null != account){
					// The login request goes out first, and the phone and password are saved
					// without waiting for its reply.
					doQuery1();
					UesrInfo.save_account1(mobile);
					UesrInfo.save_Pass1(password);;
				}
			}else if (commonalityModelLog.getStatus().equals("010009")) { //该手机号码已经注册
				initToast("该手机号码已经注册,请输入正确的手机号");
			}else if (commonalityModelLog.getStatus().equals("010001")) { //该手机号码已经注册
				initToast("该手机号码已经注册,请输入正确的手机号");
			}else if (commonalityModelLog.getStatus().equals("010036")) { //验证码错误
				initToast("请输入正确的验证码");
			}else if (commonalityModelLog.getStatus().equals("010042")) { //验证码不存在
				initToast("验证码不存在");
			}else if (commonalityModelLog.getStatus().equals("010041")) { //验证码已过期
				initToast("验证码已过期");
			}else if (commonalityModelLog.getStatus().equals("010005")) {
				initToast("账号不存在");
			} else {
				initToast("请求出错,请稍后再试");
			}
		}else if (id == 20009) {
			if (id == 20009) {
				CommonalityModel commonalityModelLog = (CommonalityModel) object;
				if (commonalityModelLog.getStatus().equals(0 + "")) {
					// A successful login copies the guardian profile into UesrInfo, then marks the
					// user logged in and opens the main screen.
					GuardianModel guardianModel = commonalityModelLog
							.getGuardianModel();
					setSaveSharedPreferences(guardianModel,
							commonalityModelLog);
					setUesrInfoAccount();
					UesrInfo.savePass(mobile, password);
				} else if (commonalityModelLog.getStatus().equals("010005")) {
					initToast("用户名或密码不正确");
				} else if (commonalityModelLog.getStatus().equals("010007")) {
					initToast("用户名或密码不正确");
				} else if (commonalityModelLog.getStatus().equals("010036")) {
					initToast("验证码已过期,请重新获取");
				} else if (commonalityModelLog.getStatus().equals("010042")) {
					initToast("请输入正确的验证码");
				} else if (commonalityModelLog.getStatus().equals("-1")) {
					initToast("您的账号已在异地登录,请重新登录");
				} else {
					initToast("请求出错,请稍后再试");
				}
			}
		}
	}

	/**
	 * Order matters: the login flag and password are saved, ScreenManager pops its current page,
	 * the main screen is started, and only then is this activity finished.
	 */
	private void setUesrInfoAccount() {
		UesrInfo.saveLogin(true);
		UesrInfo.savePass(mobile, password);
		ScreenManager.getScreenManager().goBlackPage();
		Intent intent = new Intent(RegisterActivity.this,
				NewMainactivity.class);
		ScreenManager.getScreenManager().StartPage(RegisterActivity.this,
				intent, false);
		RegisterActivity.this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking expects onResume and onPause in pairs, so both lifecycle hooks
		// forward to MobclickAgent.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setSaveSharedPreferences(GuardianModel guardianModel,
			CommonalityModel commonalityModelLog) {
		UesrInfo.first = "first";
		UesrInfo.savefirst();
		// The session key comes from the login reply's obligate field, not from the guardian
		// model.
		UesrInfo.key = commonalityModelLog.getObligate();
		UesrInfo.account = guardianModel.getUser_id();
		UesrInfo.username = guardianModel.getUser_name();
		UesrInfo.SyStemIcon = guardianModel.getUser_avatar();
		UesrInfo.userIcon = guardianModel.getUser_defined_avatar();
		UesrInfo.userphone = guardianModel.getMobile();
		UesrInfo.usermail = guardianModel.getMail();
		UesrInfo.useraddress = guardianModel.getAddress();
		// Read from the edit text untrimmed, unlike the trimmed password that was hashed and sent
		// to the server.
		UesrInfo.userpass = et_password.getText().toString();
		UesrInfo.save();
	}

	private void doQuery1() { // 请求登录
		RequestParams params = new RequestParams();
		params.put("account", mobile);
		params.put("password", Md5.En(password));
		// On this path mobile has already passed the exact 11-character check, so the length test
		// picks PHONE; a value of 9 characters or fewer would pick EIM.
		if (mobile.length() > 9) {
			params.put("account_type", UesrInfo.PHONE);
		} else {
			params.put("account_type", UesrInfo.EIM);
		}
		// Comma-separated names of the profile fields requested with the login;
		// setSaveSharedPreferences reads several of them back from the GuardianModel.
		params.put("fields",
				"user_name,user_avatar,user_defined_avatar,mobile,address,mail,user_id,birthday");
		new Controller(RegisterActivity.this, this, true, true)
				.onPost(new HttpQry(20009, Path.guardianAccountLogin, params));
	}

	private void initContent() {
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.Register_pass);
		title_left_btn.setText(R.string.action_backs);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.action_sumber);
		et_myphone = (EditText) findViewById(R.id.et_myphone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		et_againpass = (EditText) findViewById(R.id.et_againpass);

		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		// Routes the inherited verification-code button to onCodeBtnClick.
		setOnCodeBtnClickListener(this);
		
		et_myphone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit. Any non-empty text whose first character is not "1" raises a
				// toast, so typing "2" warns at once while "13" stays silent. It only warns and
				// never blocks submission; the deciding checks are in getPostRegister.
				String txt = et_myphone.getText().toString().trim();
				if(!TextUtils.isEmpty(txt)){
					if(!"1".equals(txt.substring(0, 1))){
						initToast("请输入正确的手机号码");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn: {
			ScreenManager.getScreenManager().goBlackPage();
			RegisterActivity.this.finish();
			// Called after finish so the closing transition uses the slide-right animation with no
			// enter animation.
			RegisterActivity.this.overridePendingTransition(0,
					R.anim.base_slide_right_out);
			break;
		}
		case R.id.title_right_btn:
			 getPostRegister();
		default:
			break;
		}
	}

	/**
	 * Validates in a fixed order and stops at the first failure, so each tap shows only one toast.
	 * For example, a 10-digit phone is rejected by the length check before the code field is
	 * looked at, and matching passwords "abc12" stop at the under-6 check.
	 */
	private void getPostRegister() {
		mobile = et_myphone.getText().toString().trim();
		String verify_code = et_code.getText().toString().trim();
		password = et_password.getText().toString().trim();
		String againpassword = et_againpass.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			initToast("手机号不能为空");
		} else if (mobile.length() > 11 || mobile.length() < 11) {
			initToast("手机号有误，请重新输入");
		} else if (TextUtils.isEmpty(verify_code)) {
			initToast("验证码不能为空");
		} else if (TextUtils.isEmpty(password)
				&& TextUtils.isEmpty(againpassword)) {
			initToast("密码不能为空");
		} else if (!password.equals(againpassword)) {
			initToast("您输入的密码不一致，请重新输入");
		} else if (password.length() < 6) {
			initToast("您输入的密码小于6位，请重新输入");
		} else if (password.length() > 16) {
			initToast("您的密码太长，请重新输入");
		} else if (Utils.check(password)) {
			initToast("不能输入空格");
		} else if (Utils.serialAndSameString(password)) {
			initToast("不能为连续字符");
		} else if (password.indexOf(" ") > 0) {
			initToast("密码设置格式不合法，请重新输入");
		}
		else {
			// Sends the validated input through a final Utils.getLocationBoolean check on the
			// phone before doQuery sends the registration.
			getLocationBoolean(mobile, verify_code,password);
		} 
	}

	private void getLocationBoolean(String mobile, String verify_code,
			String password) {
		if (Utils.getLocationBoolean(mobile)) {
			doQuery();
		} else {
			initToast("请输入正确的手机号码");
		}

	}
	
	private void getLocationBooleans(String mobile) {
		if (Utils.getLocationBoolean(mobile)) {
			getVerificationCode(mobile);
		} else {
			initToast("请输入正确的手机号码");
		}

	}

	@Override
	public void onCodeBtnClick() {
		// Unlike getPostRegister, this does not trim the phone, so surrounding spaces reach
		// Utils.getLocationBoolean.
		String phone = et_myphone.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			initToast("手机号不能为空!");
		} else {
			getLocationBooleans(phone);;
		}
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {

	}

}
