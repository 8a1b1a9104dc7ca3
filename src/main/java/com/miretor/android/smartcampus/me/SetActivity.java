/*
 * Settings screen that offers an Umeng update check, Umeng user feedback, an about page and
 * logout. Clicks are routed through one onClick switch. The update check runs asynchronously, and
 * its result comes back through onUpdateReturned. The checkFlag field spans those two calls so
 * that only one check is in flight at a time.
 */
package com.miretor.android.smartcampus.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cwtcm.kt.sdk.LoveSdk;
import com.nortevex.android.framework.BaseActivity;
import com.nortevex.android.utils.LogUtils;
import com.testin.commplatform.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.utils.Constant;

public class SetActivity extends BaseActivity implements View.OnClickListener,UmengUpdateListener{
	private FeedbackAgent mAgent;
	//update
	private boolean checkFlag=true;
	private RelativeLayout softUpdate,softFeed,softEval,aboutMe;
	private Button logout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_set);
		setTop(getString(R.string.meSet), Constant.TOP_ID, 0, null, null, this);
		initView();
		//feedback
		mAgent = new FeedbackAgent(this);
		mAgent.sync();
	}

	private void initView(){
		softUpdate=(RelativeLayout)findViewById(R.id.softUpdate);
		softFeed=(RelativeLayout)findViewById(R.id.softFeed);
		softEval=(RelativeLayout)findViewById(R.id.softEval);
		aboutMe=(RelativeLayout)findViewById(R.id.aboutMe);
		logout=(Button)findViewById(R.id.logout);
		
		softUpdate.setOnClickListener(this);
		softFeed.setOnClickListener(this);
		softEval.setOnClickListener(this);
		aboutMe.setOnClickListener(this);
		logout.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Testin and Umeng tracking are paired with the matching calls in onPause under the page
		// name "set", so the start and end calls must stay balanced.
		TestinAgent.onResume(this);
		MobclickAgent.onPageStart("set");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
		MobclickAgent.onPageEnd("set");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.softUpdate:
			checkUpdate();
			break;
		case R.id.softFeed:
			 mAgent.startFeedbackActivity();
			break;
		case R.id.aboutMe:
			setIntent(this, AboutActivity.class, false);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.logout:
			//注销
			LoveSdk.endSocket(this);
			sendBroadcast(new Intent("com.nortevex.android.logout.action"));
			finish();			
			break;
		// The top bar's left button closes the screen.
		case R.id.leftBtn:
			finish();
			break;
		default:
			break;
		}
		
	}

	/**
	 * The agent settings made here are static, and they are reapplied before every check.
	 */
	private void checkUpdate() {
		if (checkFlag) {
			checkFlag = false;
			// 设置debug模式，开发者可以查看更新日志输出
			com.umeng.common.Log.LOG = true;
			// 设置不只在wifi下更新
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			// 设置不自动弹出更新框
			UmengUpdateAgent.setUpdateAutoPopup(false);
			// 设置更新的回调
			UmengUpdateAgent.setUpdateListener(this);
			// 设置下载的状态的回调
			UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

				// 设置开始下载
				public void OnDownloadStart() {
				}

				// 设置下载进度更新
				public void OnDownloadUpdate(int progress) {
				}

				// 设置下载结束
				public void OnDownloadEnd(int result, String file) {
					showToast("下载的文件路径 : " + file);
				}
			});

			// 设置对话框事件的回调
			UmengUpdateAgent
					.setDialogListener(new UmengDialogButtonListener() {

						@Override
						public void onClick(int status) {
							// Each of the three handled dialog statuses shows a toast; any other
							// status is ignored.
							switch (status) {
							case 5:
								showToast("用户选择更新!");
								break;
							case 6:
								showToast("取消更新!");
								break;
							case 7:
								showToast("暂不更新!");
								break;
							}
						}
					});
			// 强制更新时使用该api
			UmengUpdateAgent.forceUpdate(this);

		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// The log records the raw status and response, which is useful when a status falls outside
		// the handled cases.
		UmengUpdateAgent.setDefault();
		LogUtils.e("updateStatus:"+updateStatus+" | updateInfo:"+updateInfo, true);
		// Statuses 0 to 4 each re-enable checking; any other value leaves checkFlag false, so
		// further taps on the update row do nothing.
		switch (updateStatus) {
		case 0: // has update
			android.util.Log.i("--->", "callback result");
			UmengUpdateAgent.showUpdateDialog(this, updateInfo);
			checkFlag = true;
			break;
		case 1: // has no update
			showToast("当前版本已是最新版本");
			checkFlag = true;
			break;
		case 2: // none wifi
			showToast("亲,没有wifi连接， 只在wifi下才可以更新!");
			checkFlag = true;
			break;
		case 3: // time out
			showToast("亲,连接超时哦!");
			checkFlag = true;
			break;
		case 4:
			checkFlag = true;
			break;
		}
		
	}

}
