/*
 * Signs the user in by chaining server calls and opens the main screen when the chain ends.
 * validate checks both fields and calls login, which checks the network, shows a loading dialog,
 * replaces the password with its MD5 hash and sends it with LoginData. A good login triggers
 * VersionData; its result either opens MainActivity at once or, for large codes, fetches school
 * info and then user info before saving the credentials and opening MainActivity. Every failure
 * callback closes the loading dialog and shows the HTTP error text from Constant.
 */
package com.miretor.android.smartcampus.user;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.anim.AnimUtils;
import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.utils.DialogUtils;
import com.nortevex.android.net.status.NetWorkUtils;
import com.nortevex.android.utils.ConfigUtils;
import com.nortevex.android.utils.MD5Tools;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.view.ActivityManager;
import com.nortevex.android.view.ViewUtils;
import com.nortevex.android.view.annotation.ViewInject;
import com.testin.commplatform.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.service.UpdateDataService;
import com.miretor.android.smartcampus.update.LoginData;
import com.miretor.android.smartcampus.update.UserBaseInfoData;
import com.miretor.android.smartcampus.update.VersionData;
import com.miretor.android.smartcampus.user.bean.UserBaseInfoBean;
import com.miretor.android.smartcampus.user.bean.UserRenewInfoBean;
import com.miretor.android.smartcampus.user.data.SchoolInfoData;
import com.miretor.android.smartcampus.utils.Constant;

import java.util.List;

import org.json.JSONObject;

/**
 * 登录入口
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,LoginData.OnRequestLoginListener, VersionData.OnRequestVersionListener, UserBaseInfoData.OnRequestUserInfoListener, SchoolInfoData.OnSchoolInfoListener {

	@ViewInject(R.id.loginNum)
	EditText loginNum;
	@ViewInject(R.id.loginPsw)
	EditText loginPsw;
	@ViewInject(R.id.loginSubmit)
	Button loginSubmit;
	@ViewInject(R.id.lostPsw)
	TextView lostPsw;
	@ViewInject(R.id.loginReg)
	TextView loginReg;

	private String name, psw;
	/**
	 * Written by isNet and read right after each call, so it reflects only the latest check.
	 */
	private boolean netState;

	@ViewInject(R.id.noNetTips)
	RelativeLayout noNetTips;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.onCreate().push(this);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
		MobclickAgent.onPageStart("login");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
		MobclickAgent.onPageEnd("login");
		MobclickAgent.onPause(this);
		DialogUtils.onCreate().cancelLoading();
	}
	@Override
	protected void onStart() {
		// Runs before super.onStart so the host setup is done before the rest of start-up.
		ConfigUtils.initHost(LoginActivity.this);
		super.onStart();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		setNetStatusView(noNetTips);
		setTop(getString(R.string.login),Constant.TOP_ID);
		name = SharedData.readString(LoginActivity.this, "name");
		if (!ValidateUtils.isNullStr(name)) {
			loginNum.setText(name);
		}
		loginSubmit.setOnClickListener(this);
		loginReg.setOnClickListener(this);
		lostPsw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginSubmit:
			validate();
			break;
		case R.id.lostPsw:
			isNet();
			if (netState) {
				setIntent(LoginActivity.this, LostPswActivity.class, false);
			}
			break;
		case R.id.loginReg:
			isNet();
			if (netState) {
				setIntent(LoginActivity.this, RegActivity.class, false);
			}
			break;
		}
	}

	/**
	 * 获取设备信息
	 */
	public static String getDeviceInfo(Context ctx) {
		// Builds a JSON object with mac and device_id, and returns null if any step throws.
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// The device id falls back to the Wi-Fi MAC address, then to ANDROID_ID, when the
			// earlier value is empty.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			hiddleSoft(this);
			break;
		}
		return super.onTouchEvent(event);
	}

	private void validate() {
		name = loginNum.getEditableText().toString().trim();
		psw = loginPsw.getEditableText().toString().trim();
		if (ValidateUtils.isNullStr(name)) {
			AnimUtils.startAnimShake(LoginActivity.this, loginNum, R.anim.shake_x, getString(R.string.accountNull));
		} else {
			// Focus moves to the password field, so a missing password shakes the field the user
			// is already on.
			loginPsw.requestFocus();
			if (ValidateUtils.isNullStr(psw)) {
				AnimUtils.startAnimShake(LoginActivity.this, loginPsw, R.anim.shake_x, getString(R.string.pswNull));
			} else {
				hiddleSoft(LoginActivity.this);
				login();
			}
		}
	}

	private void isNet(){
		boolean isNet = NetWorkUtils.isNetworkConnected(LoginActivity.this);
		if (!isNet) {
			netState = false;
			showToast("网络无连接，请设置网络");
		}else {
			netState = true;
		}
	}
	private void login() {
		isNet();
		if(netState){
			ViewAttributeBean vab = new ViewAttributeBean();
			vab.setPos(80);
			vab.setPadingBottom(150);
			vab.setTxt("正在登录,请稍后...");
			DialogUtils.onCreate().loading(LoginActivity.this, vab);

			// From here psw holds the hash; validate reads the field again on each attempt, so a
			// retry hashes fresh input and not the hash.
			psw = MD5Tools.EncoderByMd5(psw);
			LoginData.create(this).run(name, psw, this);
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		DialogUtils.onCreate().cancelLoading();
	}

	@Override
	public void onLoginResult(int pos) {
		// A good login does not finish the flow; the version check decides what happens next.
		checkVersion();
	}

	@Override
	public void onLoginFalse(int pos) {
		DialogUtils.onCreate().cancelLoading();
		showToast(Constant.getHttpError(this, pos));
	}

	/**
	 * 版本检测
	 */
	private void checkVersion() {
		VersionData.create(this).run(this);
	}

	@Override
	public void onVersionResult(int pos) {
		// The dialog closes before the branch, so the longer school-info path continues with no
		// loading dialog.
		DialogUtils.onCreate().cancelLoading();
		// Codes 0, 1 and 2 all start UpdateDataService and open MainActivity, differing only in
		// the toast.
		if (pos == 0) {
			startService(new Intent(this, UpdateDataService.class));
			setIntent(this, MainActivity.class, true);
		} else if (pos == 1) {
			showToast("帐号登录成功,正在审核中...");
			startService(new Intent(this, UpdateDataService.class));
			setIntent(this, MainActivity.class, true);
		} else if (pos == 2) {// 管理员拒绝加入
			showToast("管理员拒绝加入,请重新申请加入!");
			startService(new Intent(this, UpdateDataService.class));
			setIntent(this, MainActivity.class, true);
		} else if (pos > 300000) {
			String cid = SharedData.readString(this, "cid");
			SchoolInfoData.create(this).run(cid, this);
		} else {
			showToast("其它错误,错误码:" + pos);
		}
	}

	@Override
	public void onVersionFalse(int pos) {
		DialogUtils.onCreate().cancelLoading();
		showToast(Constant.getHttpError(this, pos));
	}

	@Override
	public void onUserInfoResult(List<UserBaseInfoBean> arr) {
		DialogUtils.onCreate().cancelLoading();
		showToast("帐号登录成功!");
		// The saved psw is the MD5 hash set in login, not the typed text.
		SharedData.addString(LoginActivity.this, "name", name);
		SharedData.addString(LoginActivity.this, "psw", psw);
		startService(new Intent(this, UpdateDataService.class));
		setIntent(this, MainActivity.class, true);
		finish();
	}

	@Override
	public void onUserInfoFalse(int pos) {
		DialogUtils.onCreate().cancelLoading();
		showToast(Constant.getHttpError(this, pos));
	}

	@Override
	public void showToast(String title) {
		super.showToast(title);
	}

	@Override
	public void onSchoolInfoResult(UserRenewInfoBean bean) {
		// The school-info result is not read; it only starts the user-info request with the stored
		// uid and session key.
		String uid = SharedData.readString(LoginActivity.this, "uid");
		UserBaseInfoData.create(LoginActivity.this).run(uid,
				SharedData.readString(LoginActivity.this, "session_key"), this);
	}

	@Override
	public void onSchoolInfoFalse(int pos) {
		// No dialog is closed here because onVersionResult already closed it before this request.
		showToast(Constant.getHttpError(this, pos));
	}


}
