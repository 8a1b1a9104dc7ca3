/*
 * Help screen made of six tap-to-expand sections. Each header row shows or hides its own content
 * block. A single shared boolean records open or closed for all of them, so each tap flips that
 * one flag whichever header was tapped. The title-bar button leaves the screen with a slide-out
 * animation.
 */
package com.wk.parents.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;

public class HlpeActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_text_tv, title_left_btn;
	private RelativeLayout relativ_cz, relati_fs, rel_qx, relat_sms,
			relat_time, linear_about;
	private LinearLayout linrar_cz, linrar_fs, linrar_qx, linear_context,
			linear_time, linrar_text;
	/**
	 * One flag shared by all six sections, not one per section. Every toggle in onClick reads it
	 * to choose show or hide and then inverts it, so the result of a tap depends on the previous
	 * tap on any header.
	 */
	private boolean state = false;

	@Override
	public void initView() {
		 // The layout must be inflated before initContent, because every findViewById there looks
		 // up views in this layout.
		 setContentView(R.layout.activity_hlpe);
		initContent();
	}

	/**
	 * 初始化界面
	 */
	private void initContent() {
		// These three blocks are not hidden in initContent, so their starting visibility comes
		// from the layout file. The other three are forced to GONE further down.
		linrar_cz = (LinearLayout) findViewById(R.id.linrar_cz);
		linrar_fs = (LinearLayout) findViewById(R.id.linrar_fs);
		linrar_qx = (LinearLayout) findViewById(R.id.linrar_qx);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(R.string.zxts_sh);
		title_left_btn.setText(R.string.shool_massages);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		relativ_cz = (RelativeLayout) findViewById(R.id.relativ_cz);
		relati_fs = (RelativeLayout) findViewById(R.id.relati_fs);
		rel_qx = (RelativeLayout) findViewById(R.id.rel_qx);
		relativ_cz.setOnClickListener(this);
		relati_fs.setOnClickListener(this);
		rel_qx.setOnClickListener(this);
		linrar_text = (LinearLayout) findViewById(R.id.linrar_text);
		relat_sms = (RelativeLayout) findViewById(R.id.relat_sms);
		linear_time = (LinearLayout) findViewById(R.id.linear_time);
		relat_time = (RelativeLayout) findViewById(R.id.relat_time);
		linear_about = (RelativeLayout) findViewById(R.id.linear_about);
		linear_context = (LinearLayout) findViewById(R.id.linear_context);
		relat_time.setOnClickListener(this);
		relat_sms.setOnClickListener(this);
		linear_about.setOnClickListener(this);
		// Time, SMS and about sections start collapsed. They open only on a tap of their header
		// rows.
		linear_time.setVisibility(View.GONE);
		linrar_text.setVisibility(View.GONE);
		linear_context.setVisibility(View.GONE);
		title_left_btn.setOnClickListener(this);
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
		case R.id.title_left_btn:
			// Going back pops the screen stack, finishes, and replaces the exit animation with a
			// slide to the right.
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.relativ_cz:
			// The same show/hide pattern repeats for each header below; only the target view
			// differs.
			if (!state) {
				state = true;
				linrar_cz.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linrar_cz.setVisibility(View.GONE);
			}
			break;
		case R.id.relati_fs:
			if (!state) {
				state = true;
				linrar_fs.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linrar_fs.setVisibility(View.GONE);
			}
			break;
		case R.id.rel_qx:
			if (!state) {
				state = true;
				linrar_qx.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linrar_qx.setVisibility(View.GONE);
			}
			break;
		case R.id.relat_time:
			if (!state) {
				state = true;
				linear_time.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linear_time.setVisibility(View.GONE);
			}
			break;
		case R.id.relat_sms:
			if (!state) {
				state = true;
				linrar_text.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linrar_text.setVisibility(View.GONE);
			}
			break;
		case R.id.linear_about:
			if (!state) {
				state = true;
				linear_context.setVisibility(View.VISIBLE);
			} else {
				state = false;
				linear_context.setVisibility(View.GONE);
			}
		default:
			break;

		}
	}
}
