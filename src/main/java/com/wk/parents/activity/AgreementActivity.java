/*
 * Static page showing the user agreement. The back button's label depends on the about extra, and
 * pressing it leaves through ScreenManager with a slide-out animation.
 */
package com.wk.parents.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.miretor.android.smartcampus.R;
import com.umeng.analytics.MobclickAgent;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;

/**
 * 助学通用户协议的文字页(从协议页、"关于"页打开; 从"关于"打开时带about)。
 */
public class AgreementActivity extends BaseActivity implements OnClickListener {

	@Override
	public void initView() {
		setContentView(R.layout.activity_agreement);
		TextView title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		((TextView) findViewById(R.id.title_text_tv)).setText(R.string.agreement_title);
		// A missing or empty about extra gives the plain back label; any other text selects the
		// about label.
		title_left_btn.setText(TextUtils.isEmpty(getIntent().getStringExtra("about")) ? R.string.action_backs : R.string.about_title);
		title_left_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ScreenManager.getScreenManager().goBlackPage();
		// overridePendingTransition has to come right after finish to replace the closing
		// animation.
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
