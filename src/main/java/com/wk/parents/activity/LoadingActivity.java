/*
 * Start screen with an agreement checkbox that leads to login. The same screen also serves as a
 * read-only page when the launching intent carries a non-empty "about" extra. In that mode the
 * checkbox row is hidden and the button just goes back. The button consults a `check` string that
 * taps on the check image toggle between "1" and "".
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.utils.UesrInfo;

public class LoadingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_check;
	/**
	 * Toggled together with `check` by taps on the check image. `check` starts null, so it is
	 * empty until the first tap.
	 */
	private boolean flag = false;
	private Button btn_lading;
	private TextView tv_xy;
	String check = null;
	private LinearLayout linear_cheack;
	String about;

	@Override
	public void initView() {
		isScrollerFinish = true;
		setContentView(R.layout.activity_lading);
		initContent();
	}

	private void initContent() {
		// Records and persists the first-run marker as soon as this screen is built, before any
		// button is pressed.
		UesrInfo.first = "first";
		UesrInfo.savefirst();
		tv_xy = (TextView) findViewById(R.id.tv_xiyi);
		tv_xy.setOnClickListener(this);
		about = getIntent().getStringExtra("about");
		linear_cheack = (LinearLayout) findViewById(R.id.linear_cheack);
		iv_check = (ImageView) findViewById(R.id.iv_check);
		btn_lading = (Button) findViewById(R.id.btn_lading);
		btn_lading.setOnClickListener(this);
		iv_check.setOnClickListener(this);
		// With no "about" extra the agreement row is shown. Otherwise the button is relabelled
		// "返回" (back) and the row is made invisible but keeps its space.
		if (TextUtils.isEmpty(about)) {
			linear_cheack.setVisibility(View.VISIBLE);
		} else {
			btn_lading.setText("返回");
			linear_cheack.setVisibility(View.INVISIBLE);
		}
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_xiyi:
			Intent intent1 = new Intent(this, AgreementActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent1, true);
			break;
		case R.id.iv_check:
			// Odd-numbered taps set check to "1" and show default_check. Even-numbered taps set it
			// back to "" and show default_selected.
			if (flag == false) {
				flag = true;
				check = "1";
				iv_check.setImageResource(R.drawable.default_check);
			} else {
				flag = false;
				check = "";
				iv_check.setImageResource(R.drawable.default_selected);
			}
			break;
		case R.id.btn_lading:
			if (TextUtils.isEmpty(about)) {
				// Login is opened only while check is null or empty, meaning before any tap or
				// after an even number of taps. When check is "1", the message asking the user to
				// read and agree to the agreement is shown instead.
				if (!TextUtils.isEmpty(check)) {
					initMessage("请查看助学通相关协议，并同意后才能体验!", LoadingActivity.this);
				} else {
					Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
					ScreenManager.getScreenManager().StartPage(LoadingActivity.this, intent, false);
					// This screen is finished after starting login, so back from login does not
					// return here.
					finish();
				}
			} else {
				ScreenManager.getScreenManager().goBlackPage();
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
			break;
		default:
			break;
		}
	}
}
