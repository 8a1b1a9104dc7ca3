/*
 * Launch screen that checks for an app update and then routes the user. With a network, the update
 * listener routes on no update or a timeout; without one, goMain runs after a one-second sleep.
 * goMain sends users without the "first" flag to the guide, users with no uid to login, and the
 * rest to a session check. A failed session check leads to a version check or login, and every
 * path ends in isStart, which picks MainActivity or login from the stored cid and cached contacts.
 * onStop finishes the activity so it never stays behind.
 */
package com.miretor.android.smartcampus;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.framework.utils.CommDialogUtils;
import com.nortevex.android.framework.utils.UpdateConfig;
import com.nortevex.android.framework.view.NumberProgressBar;
import com.nortevex.android.net.status.NetWorkUtils;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.nortevex.android.view.ActivityManager;
import com.nortevex.android.view.ViewUtils;
import com.nortevex.android.view.annotation.ViewInject;
import com.testin.commplatform.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.miretor.android.smartcampus.update.CheckSessionKeyData;
import com.miretor.android.smartcampus.update.LoginData;
import com.miretor.android.smartcampus.update.VersionData;
import com.miretor.android.smartcampus.user.LoginActivity;
import com.miretor.android.smartcampus.utils.Constant;

import java.io.File;

/**
 * 启动页面 检测新版本
 * 
 * @ClassName: SplashActivity
 * 
 */
public class SplashActivity extends BaseActivity implements CheckSessionKeyData.OnCheckSessionKeyListener, VersionData.OnRequestVersionListener, LoginData.OnRequestLoginListener {

	static final String STATE_SCORE = "playerScore";
	static final String STATE_LEVEL = "playerLevel";
	/**
	 * Guards the no-update status so goMain runs at most once, even if that status is reported
	 * more than once.
	 */
	private boolean isTrue = true;
	@ViewInject(R.id.loadingT)
	TextView loadingTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.onCreate().push(this);
		setContentView(R.layout.activity_splash);
		ViewUtils.inject(this);
		if (NetWorkUtils.isNetworkConnected(this))
			update(this, R.layout.update_view, R.id.updateProgress);
		else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(1000);
					// 界面操作需在主线程执行
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							goMain();
						}
					});
				}
			}).start();
		}
	}

	protected void deleteFile() {
		// Deletes a previously downloaded update file before the update dialog opens. new_md5 is
		// blanked only for the ignoreUpdate call and then restored, so later users of mResponse
		// still see the original checksum.
		if (UpdateConfig.mResponse != null) {
			File file = UmengUpdateAgent.downloadedFile(this, UpdateConfig.mResponse);
			String md5 = new String(UpdateConfig.mResponse.new_md5);
			UpdateConfig.mResponse.new_md5 = "";
			UmengUpdateAgent.ignoreUpdate(this, UpdateConfig.mResponse);
			UpdateConfig.mResponse.new_md5 = md5;
			if (file != null) {
				if (file.delete()) {
					LogUtils.e("the delete finish!", true);
				} else {
					LogUtils.e("the delete false!", true);
				}
			} else {
				LogUtils.e("the no file!", true);
			}
		} else {
			LogUtils.e("the no response!", true);
		}

	}

	protected void update(final Activity activity, final int layout, final int progressId) {
		UmengUpdateAgent.update(activity);
		UmengUpdateAgent.forceUpdate(activity);// 强制更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);// 是否只在 wifi下检查更新
		UmengUpdateAgent.setUpdateAutoPopup(true);

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Status 0 shows the update dialog, 2 only toasts, 1 routes onward once, and 3
				// toasts and then routes; any other status does nothing.
				switch (updateStatus) {
				case 0: // has update
					Log.i("--->", "callback result");
					deleteFile();
					UmengUpdateAgent.showUpdateDialog(SplashActivity.this, updateInfo);
					break;
				case 2: // none wifi
					showToast("亲,没有wifi连接， 只在wifi下才可以更新!");
					break;
				case 1: // has no update
					if (isTrue)
						goMain();
					isTrue = false;
					break;
				case 3: // time out
					showToast("亲,连接超时哦!");
					goMain();
					break;
				}
			}

		});

		UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			@Override
			public void OnDownloadUpdate(int arg0) {
				// mNumProgress is created by showUpdateView, which OnDownloadStart calls, so
				// progress events depend on the start event having run first.
				mNumProgress.incrementProgressBy(arg0);
				mNumProgress.setProgress(arg0);
			}

			@Override
			public void OnDownloadStart() {
				showUpdateView(activity, layout, progressId);
			}

			@Override
			public void OnDownloadEnd(int result, String file) {
				// Closes the dialog that showUpdateView obtained from CommDialogUtils, whatever
				// the download result.
				CommDialogUtils.onCreate().cancelDialog();
			}
		});

	}

	private void showUpdateView(Activity activity, int layouts, int progressIds) {
		View v = CommDialogUtils.onCreate().getView(activity, layouts);
		mNumProgress = (NumberProgressBar) v.findViewById(progressIds);
		// A maximum of 100 lets the percentage values from OnDownloadUpdate map straight onto the
		// bar.
		mNumProgress.setMax(100);
		mNumProgress.setProgress(0);
	}

	private void goMain() {
		String uid = SharedData.readString(this, "uid");
		// The "first" flag set by NavigationActivity is checked before the uid, so a user who has
		// not finished the guide sees it even when a uid is stored.
		if (!SharedData.readBoolean(this, "first"))
			setIntent(this, NavigationActivity.class, true);
		else if (ValidateUtils.isNullStr(uid))
				login();
		else
			initData();

	}


	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
		MobclickAgent.onPageStart("splash");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
		MobclickAgent.onPageEnd("splash");
		MobclickAgent.onPause(this);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		loadingTxt.setText("正在通过会话验证...");
		// Starts the chain: a valid session key goes to isStart, and an invalid one starts a
		// version check. That check leads to isStart on success and to login on failure.
		CheckSessionKeyData.onCreate(this).run(this);
	}

	@Override
	public void onCheckSessionKeySuccess(int pos) {
		loadingTxt.setText("SessionKey可用!");
		isStart();
	}

	@Override
	public void onCheckSessionKeyFalse(int pos) {
		loadingTxt.setText("正在核查版本...");
		VersionData.create(this).run(this);
	}

	@Override
	public void onVersionResult(int pos) {
		LogUtils.e("pos-onVersionResult---" + pos, true);
		loadingTxt.setText("版本核查成功!");
		isStart();
	}

	@Override
	public void onVersionFalse(int pos) {
		login();
	}

	private void isStart() {
		String cid = SharedData.readString(this, "cid");
		if (!ValidateUtils.isNullStr(cid)) {
			long c = Long.parseLong(cid);
			// Routing by stored cid: 2 opens MainActivity with a refusal toast, and 0, 1 or
			// anything above 300000 counts as success. Any other value, for example 150, falls
			// back to netFalse.
			if (c == 2l) {
				setIntent(this, MainActivity.class, true);
				showToast("管理员拒绝加入");
			} else if (c == 0 || c == 1l || c > 300000l)
				netSuccess();
			else
				netFalse();
		} else {
			// An empty cid triggers another version check, and a successful result comes back to
			// isStart.
			VersionData.create(this).run(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	private void login() {
		String name = SharedData.readString(this, "name");
		String psw = SharedData.readString(this, "psw");
		// The login screen opens only when both name and psw are empty. If either one is stored,
		// LoginData runs, and its result re-enters initData on success or netFalse on failure.
		if (ValidateUtils.isNullStr(name) && ValidateUtils.isNullStr(psw)) {
			setIntent(this, LoginActivity.class, true);
			finish();
		} else {
			loadingTxt.setText("正在登录...");
			LoginData.create(this).run(name, psw, this);
		}
	}

	@Override
	public void onLoginResult(int pos) {
		initData();
	}

	@Override
	public void onLoginFalse(int pos) {
		netFalse();
	}


	/**
	 * 有网络，请求成功
	 */
	private void netSuccess() {
		setIntent(this, MainActivity.class, true);
	}

	private void netFalse() {
		String cacheContact = SharedData.readString(this, Constant.CACHE_CONTACT);
		String uid = SharedData.readString(this, "uid");
		// A stored uid plus cached contacts still leads to MainActivity. Otherwise only a user
		// past the guide is sent to login, and in any other case nothing is opened.
		if (!ValidateUtils.isNullStr(uid) && !ValidateUtils.isNullStr(cacheContact)) 
			netSuccess();
		else if (SharedData.readBoolean(this, "first"))
			setIntent(this, LoginActivity.class, true);
	}
}
