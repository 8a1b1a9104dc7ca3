/*
 * Shows a splash screen for two seconds, then opens one of two screens chosen by a value read from
 * stored user info, while a background thread runs an area database lookup. initView sets the
 * layout, schedules the delayed handler, reads that value into first, starts the lookup thread and
 * refreshes online config. The handler runs on the main thread after initView returns, so first is
 * already assigned by the time it is read.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.db.sqlite.AreaDao;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpUtils;
import com.wk.parents.utils.UesrInfo;

public class WelComeActivity extends BaseActivity {

	private TabThread tabThread;
	private String first;

	@Override
	public void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// If the activity was started with the brought-to-front flag, it finishes at once and sets
		// no layout, timer or lookup thread.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			setContentView(R.layout.activity_welcome);
			init();
			first = UesrInfo.getfirst();
			tabThread = new TabThread();
			tabThread.start();
			MobclickAgent.updateOnlineConfig(WelComeActivity.this);
		}

	}

	private void init() {
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Log.i("状态", first);
				// A null or empty value leads to LoadingActivity and any other value leads to
				// LoginActivity. The splash finishes in both cases, so Back does not return to it.
				if (TextUtils.isEmpty(first)) {
					Intent intent = new Intent(WelComeActivity.this,
							LoadingActivity.class);
					ScreenManager.getScreenManager().StartPage(
							WelComeActivity.this, intent, false);
					WelComeActivity.this.finish();
				} else {
					Intent intent = new Intent(WelComeActivity.this,
							LoginActivity.class);
					ScreenManager.getScreenManager().StartPage(
							WelComeActivity.this, intent, false);
					WelComeActivity.this.finish();
				}

			}

		}.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The check runs on every resume, so the toast can appear again each time the screen comes
		// back.
		if (!HttpUtils.isNetworkConnected(getApplicationContext())) {
			initToast("网络未连接,请检查网络设置");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs one lookup of area id 1004 off the main thread; the returned value is not used.
	 */
	class TabThread extends Thread {
		@Override
		public void run() {
			AreaDao areaDao = new AreaDao(WelComeActivity.this);
			areaDao.findById(1004);
		}
	}

}
