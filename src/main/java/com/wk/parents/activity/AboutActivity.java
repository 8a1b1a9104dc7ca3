/*
 * About screen that shows the app version and routes taps on its rows to the guide, help, team and
 * agreement screens or to the phone dialer. initView sets the layout and binds views through
 * initvContent. onClick dispatches by view id, and onResume and onPause report the page to Umeng
 * analytics.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_down;

	/**
	 * Shared by every branch of onClick; each branch assigns it before use.
	 */
	Intent intent;
	private TextView title_text_tv;
	private RelativeLayout relat_wt;
	private RelativeLayout relat_massage;
	private TextView title_left_btn;
	private RelativeLayout relat_welcome;
	private RelativeLayout relat_phone;
	private TextView phone;
	private TextView tv_xk_name;

	@Override
	public void initView() {
		setContentView(R.layout.activity_about);
		// getPackageInfo can throw NameNotFoundException. It is caught here, but every view bound
		// after that point in initvContent is then left without text or listener.
		try {
			initvContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initvContent() throws Exception {
		tv_down = (TextView) findViewById(R.id.tv_down);
		PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
		String localVersion = packageInfo.versionName;
		// The label is the fixed app name with versionName appended directly, with no separator.
		tv_down.setText("助学通" + localVersion);
		tv_xk_name = (TextView) findViewById(R.id.tv_xk_name);
		tv_xk_name.setOnClickListener(this);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.shool_massages);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		relat_massage = (RelativeLayout) findViewById(R.id.relat_massage);
		title_left_btn.setText(R.string.linkman_me);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		relat_welcome = (RelativeLayout) findViewById(R.id.relat_welcome);
		relat_phone = (RelativeLayout) findViewById(R.id.relat_phone);
		phone = (TextView) findViewById(R.id.phone);

		relat_wt = (RelativeLayout) findViewById(R.id.relat_wt);
		relat_wt.setOnClickListener(this);
		relat_phone.setOnClickListener(this);
		relat_welcome.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		relat_massage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back returns through ScreenManager, finishes, and slides this screen out to the right.
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.relat_welcome:
			// The about extra is passed to LoadingActivity here and to AgreementActivity below;
			// its value equals its key.
			intent = new Intent(this, LoadingActivity.class);
			intent.putExtra("about", "about");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.relat_wt:
			intent = new Intent(this, HlpeActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.relat_phone:
			// ACTION_DIAL only opens the dialer with the number filled in. If no activity handles
			// it, ACTION_CALL is tried, and a failure there is ignored.
			try {
				Uri uri = Uri.parse("tel:" + "400-555-0100");
				intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} catch (Exception e) {
				Uri uri = Uri.parse("tel:" + "400-555-0100");
				intent = new Intent(Intent.ACTION_CALL, uri);
				try {
					startActivity(intent);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			break;
		case R.id.relat_massage:
			intent = new Intent(this, NewTeamActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		case R.id.tv_xk_name:
			intent = new Intent(this, AgreementActivity.class);
			intent.putExtra("about", "about");
			ScreenManager.getScreenManager().StartPage(this, intent, true);
			break;
		}
	}

	/**
	 * MobclickAgent.onResume and onPause are paired for each activity so the analytics library can
	 * time each visit.
	 */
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

}
