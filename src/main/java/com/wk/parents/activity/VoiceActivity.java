/*
 * A settings screen with two switches saved through UesrInfo. toggleButton1 stores 1 or 0 via
 * Savevoice, and toggleButton2 stores 2 or 0 via Savevoices. onResume reads values from getvoices
 * and getvoicess and turns on the matching switches. onActivityResult sets a picked ringtone URI
 * as the system default notification sound when an OK result arrives for request code
 * ButtonNotification.
 */
package com.wk.parents.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.utils.UesrInfo;

public class VoiceActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Request code onActivityResult matches on; a result with any other code is ignored.
	 */
	public final static int ButtonNotification = 2;
	private TextView title_left_btn;
	private ToggleButton toggleButton1;
	private ToggleButton toggleButton2;
	private TextView title_text_tv;

	@Override
	public void initView() {
		setContentView(R.layout.activity_voice);
		initContent();

	}

	private void initContent() {
		title_text_tv = (TextView)findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.tx_massage);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText(R.string.linkman_me);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nav_button_back_default, 0, 0, 0);
		toggleButton1 = (ToggleButton) findViewById(R.id.toggleButton1);
		toggleButton2 = (ToggleButton) findViewById(R.id.toggleButton2);
		toggleButton2.setOnCheckedChangeListener(this);
		toggleButton1.setOnCheckedChangeListener(this);
		title_left_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0,
					R.anim.base_slide_right_out);
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both switches share this listener, and the view id picks the stored value. The
		// setChecked calls repeat the state the switch already has, and CompoundButton notifies
		// listeners only when its state actually changes, so they do not call back into this
		// method.
		ToggleButton tb = (ToggleButton) buttonView;
		switch (tb.getId()) {
		case R.id.toggleButton1:
			if (toggleButton1.isChecked()) {
				UesrInfo.Savevoice(1);
				toggleButton1.setChecked(true);
			} else {
				UesrInfo.Savevoice(0);
				toggleButton1.setChecked(false);
			}
			break;
		case R.id.toggleButton2:
			if (toggleButton2.isChecked()) {
				UesrInfo.Savevoices(2);
				toggleButton2.setChecked(true);
			} else {
				UesrInfo.Savevoices(0);
				toggleButton2.setChecked(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		int voice = UesrInfo.getvoices();
		int voice1 = UesrInfo.getvoicess();

		// Only ever turns switches on; for any other stored value a switch keeps its current
		// state. Turning one on here fires onCheckedChanged, which saves the same value again.
		if (2 == voice1) {
			toggleButton2.setChecked(true);
		}
		if (1 == voice) {
			toggleButton1.setChecked(true);

		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Needs both RESULT_OK and code 2. A null picked URI leaves the current default sound in
		// place.
		if ((resultCode == Activity.RESULT_OK)
				&& (requestCode == ButtonNotification)) {
			Uri uri = intent
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null) {
				RingtoneManager.setActualDefaultRingtoneUri(VoiceActivity.this,
						RingtoneManager.TYPE_NOTIFICATION, uri);
			}
		}
	}

}
