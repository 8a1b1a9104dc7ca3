/*
 * Lets the signed-in guardian change their password. A submit tap runs the checks in onClick, then
 * getPassNull (space check), then getpass (too-simple check), and only after all pass calls
 * doQuery. doQuery posts MD5 hashes of the current and new passwords with the account as request
 * 20011. On status "0" getLogInAction stores the new credentials, clears every open activity and
 * opens the login screen. A watcher on the new-password field empties the confirmation field
 * whenever the new password is emptied.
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
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.HttpUtils;
import com.wk.parents.https.Md5;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.utils.Utils;

public class UpdatepassActivity extends BaseActivity implements View.OnClickListener,
		Qry {

	private TextView title_left_btn;// 返回按钮
	private TextView title_right_btn; // 提交按钮
	private TextView title_text_tv; // 标题
	private EditText et_oldpass;
	private EditText et_new_passwords;
	private EditText et_again;

	@Override
	public void initView() {
		setContentView(R.layout.activity_update); 
		initview();
	}

	// 修改密码数据请求
	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		// Reads the fields again rather than taking the checked values; they match because doQuery
		// runs straight after the checks. Only MD5 digests of the passwords are put in the
		// request.
		params.put("now_password", Md5.En(et_oldpass.getText().toString()));
		params.put("new_password", Md5.En(et_new_passwords.getText().toString()));
		params.put("account", UesrInfo.getAccount());
		new Controller(this, this, true, true).onPost(new HttpQry(20011,
				Path.modifyGuardianPassword, params));
	}

	// 获取数据
	@Override
	public void showResult(int id, Object object) {
		if (id == 20011) {
			CommonalityModel commonalityModel = (CommonalityModel) object;
			// Status "0" is success. 010041 and 010042 get verification-code messages, and every
			// other status gets a generic prompt.
			if (commonalityModel.getStatus().equals("0")) {
				getLogInAction();
			} else if (commonalityModel.getStatus().equals("010041")) {
				initToast("验证码已过期,请重新获取");
			} else if (commonalityModel.getStatus().equals("010042")) {
				initToast("请输入正确的验证码");
			} else {
				showToast(R.string.resetpass_upage_prompts);
			}
		}
	}

	// 修改密码成功 跳页登陆
	private void getLogInAction() {
		initToast("密码修改成功，请重新登录!");
		// Both credentials are saved before clearAllActivity, so the login screen can read them.
		// The account saved here comes from getPhone, and the new password is trimmed before
		// saving.
		UesrInfo.save_account2(UesrInfo.getPhone());
		UesrInfo.save_pass2(et_new_passwords.getText().toString().trim());
		ScreenManager.getScreenManager().clearAllActivity();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("account", UesrInfo.getaccounts());
		// Opened after every activity is cleared, then finish closes this screen, leaving login as
		// the only page.
		ScreenManager.getScreenManager().StartPage(this, intent, false);
		finish();
	}

	/**
	 * 修改密码端控件初始化
	 */
	private void initview() {
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.looks_pass);
		title_left_btn.setText(R.string.linkman_me);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.action_sumber);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		et_oldpass = (EditText) findViewById(R.id.et_oldpass);
		et_new_passwords = (EditText) findViewById(R.id.et_new_passwords);
		et_again = (EditText) findViewById(R.id.et_again);

		// 新密码清空时同时清空确认密码
		et_new_passwords.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String pass = et_new_passwords.getText().toString();

				// Emptying the new password also empties the confirmation, so a stale confirmation
				// cannot match a retyped password by accident.
				if (TextUtils.isEmpty(pass))
					et_again.setText("");
			}
		});

	}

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

	@Override
	public void onClick(View view) {
		String now_password;
		String new_password;
		String new_passwords;
		switch (view.getId()) {
		case R.id.title_right_btn: // 完成
			// Nothing is checked or sent while offline.
			if (!HttpUtils.isNetworkConnected(getApplicationContext())) {
				initToast("网络未连接,请检查网络设置");
			} else {
				now_password = et_oldpass.getText().toString();
				new_password = et_new_passwords.getText().toString();
				new_passwords = et_again.getText().toString();
				if (TextUtils.isEmpty(now_password)) {
					initToast("当前密码不能为空");
				} else if (TextUtils.isEmpty(new_password)) {
					initToast("新密码不能为空");
				} else if (TextUtils.isEmpty(new_passwords)) {
					initToast("确认密码不能为空");
				} else if (new_password.length() < 6) {
					initToast("您输入的密码太短，请重新输入");
				} else if (new_password.length() > 16) {
					initToast("您输入的密码太长，请重新输入");
				}
				else if (!new_passwords.equals(new_password)) {
					// On a mismatch both new-password fields are emptied, so the user must type
					// both again.
					et_new_passwords.setText("");
					et_again.setText("");
					initToast("您输入的密码不一致，请重新输入");
				}

				else if (!now_password.equals(UesrInfo.getPass())) {
					initToast("当前密码输入有误,请重新输入");
				}
				else if (new_password.indexOf(" ") > 0) {
					initToast("密码设置格式不合法，请重新输入");
				} else {
					getPassNull(now_password, new_password);
				}
			}
			break;
		case R.id.title_left_btn: // 返回
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0,
					R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Second check stage: rejects input that Utils.check flags in either password, and only
	 * otherwise moves on to getpass.
	 */
	private void getPassNull(String now_password, String new_password) {
		// 验证密码是否包含空格
		if (Utils.check(new_password) || Utils.check(now_password)) {
			initToast("不能输入空格");
		} else {
			getpass(now_password, new_password);
		}
	}
 
	/**
	 * Last check stage: Utils.serialAndSameString flags a too-simple new password, and only input
	 * that passes reaches doQuery.
	 */
	private void getpass(String now_password, String new_password) {
		// 验证新密码是否过于简单（相同或连续字符）
		if (Utils.serialAndSameString(new_password)) {
			initToast("您的密码过于简单,请重新输入");
		} else {
			doQuery();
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
