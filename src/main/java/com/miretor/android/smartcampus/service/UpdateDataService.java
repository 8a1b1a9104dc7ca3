/*
 * Runs a repeating session-upkeep cycle in the background. On start it checks the stored uid and
 * session key with the server, then loads version data and user info. Any failure falls back to
 * logging in with the stored name and password. If those are missing, it broadcasts the logout
 * action and the cycle ends. A finished round rechecks the session key after 10 s; a successful
 * login rechecks after 1 s; a failed login retries login after 10 s.
 */
package com.miretor.android.smartcampus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.framework.timer.CountDownTimer;
import com.miretor.android.smartcampus.update.CheckSessionKeyData;
import com.miretor.android.smartcampus.update.LoginData;
import com.miretor.android.smartcampus.update.UserBaseInfoData;
import com.miretor.android.smartcampus.update.VersionData;
import com.miretor.android.smartcampus.user.bean.UserBaseInfoBean;

import java.util.List;

/**
 *
 * FileName : UpdateDataService.java
 * Description : 更新数据差量
 */
public class UpdateDataService extends Service implements CheckSessionKeyData.OnCheckSessionKeyListener,LoginData.OnRequestLoginListener,VersionData.OnRequestVersionListener,UserBaseInfoData.OnRequestUserInfoListener{
	/**
	 * onDestroy sets this. startTime also checks the stored "isStop" flag, which onCreate resets
	 * to false.
	 */
	private boolean isStop = false;
	/**
	 * Only one timer is held; startTime calls cancel() to drop the previous timer before creating
	 * the next.
	 */
	private CountDownTimer mTimer;
	
	@Override
	public void onCreate() {
		SharedData.addBoolean(this, "isStop", false);
		super.onCreate();
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 String uid = SharedData.readString(getBaseContext(), "uid");
		 String sessionKey = SharedData.readString(getBaseContext(), "session_key");
		 LogUtils.e("the start service uid---------->" + uid + " | hasSessionKey:" + !ValidateUtils.isNullStr(sessionKey),true);	
		// Both the uid and the session key must be non-empty to check the session; otherwise the
		// service logs in.
		if (!ValidateUtils.isNullStr(uid) && !ValidateUtils.isNullStr(sessionKey)) {
			CheckSessionKeyData.onCreate(getBaseContext()).run(this);
		} else {
			login();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {	
		LogUtils.e("onBind",true);
		return null;
	}

	@Override
	public void onCheckSessionKeySuccess(int pos) {
		 // Runs only after the session key is accepted. onVersionResult then reads the uid and key
		 // again.
		 VersionData.create(getBaseContext()).run(this);
	}

	@Override
	public void onCheckSessionKeyFalse(int pos) {
		login();
	}

	

	@Override
	public void onVersionResult(int pos) {
		String uid = SharedData.readString(this, "uid");
		String sessionKey = SharedData.readString(this, "session_key");
			// Re-reads the values at this point, because LoginData stores a new uid and session
			// key when a login succeeds.
			if (!ValidateUtils.isNullStr(uid) && !ValidateUtils.isNullStr(sessionKey)) {
				UserBaseInfoData.create(getBaseContext()).run(uid,sessionKey,this);
			} else {
				login();
			}
	}


	@Override
	public void onVersionFalse(int pos) {
		login();
	}

	
	

	/**
	 * When either the name or the password is empty, no request or timer follows the logout
	 * broadcast, so the cycle stops here.
	 */
	private void login() {
		String name = SharedData.readString(getBaseContext(),"name");
		String psw = SharedData.readString(getBaseContext(),"psw");
		if (!ValidateUtils.isNullStr(name) && !ValidateUtils.isNullStr(psw)) {
			LoginData.create(getBaseContext()).run(name,psw,this);
		} else {
			sendBroadcast(new Intent("com.nortevex.android.logout.action"));
		}
	}

	@Override
	public void onUserInfoResult(List<UserBaseInfoBean> arr) {
		// After 10000 ms, index 0 starts the next round from the session-key check.
		startTime(10000,0);
	}

	@Override
	public void onUserInfoFalse(int pos) {
		login();
	}

	@Override
	public void onLoginResult(int pos) {
		// A fresh login rechecks the session key after 1000 ms rather than waiting for the longer
		// interval.
		startTime(1000,0);
	}

	@Override
	public void onLoginFalse(int pos) {
		// Index 1 makes the timer retry login instead of checking the session key.
		startTime(10000,1);
	}
	
	// index 0: re-check the session key when the timer ends, 1: log in again
	private void startTime(long m,final int index) {
		// If either stop flag is set, no timer is created and the callback chain ends.
		if (!isStop && ! SharedData.readBoolean(this, "isStop")) {
			cancel();
			mTimer = new CountDownTimer(m,true) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					super.onTick(millisUntilFinished);
					LogUtils.e("millisUntilFinished:-------->" + millisUntilFinished/1000,true);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Any index other than 0 or 1 does nothing when the timer finishes.
					switch (index) {
					case 0:
						CheckSessionKeyData.onCreate(getBaseContext()).run(UpdateDataService.this);
						break;
					case 1:
						login();
						break;

					default:
						break;
					}
					
				}
			};			
		}
	}
	
	private void cancel() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

}
