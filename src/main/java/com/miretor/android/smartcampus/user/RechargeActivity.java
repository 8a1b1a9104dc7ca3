/*
 * Shows six renewal periods as radio buttons and the price of the one picked, then opens a
 * ShowAlipayDialog on submit. onClick checks the tapped button itself and unchecks the other five,
 * so after any tap exactly one stays checked however the layout groups them. The same tap writes a
 * fixed price text for that period. The chosen period is not passed to the dialog; when the dialog
 * reports a result through alipayLis, the screen moves to MainActivity.
 */
package com.miretor.android.smartcampus.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nortevex.android.framework.BaseActivity;
import com.testin.commplatform.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.utils.Constant;

/**
 * 续费页面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	private RadioButton rechargeMonths6, rechargeMonths12, rechargeMonths18, rechargeMonths24, rechargeMonths30,
			rechargeMonths36;
	private TextView rechargeMonthsValue;
	private Button rechargeSubmit, rechargeDialog;
	private String recharge;
	private Bundle bundle;
	/**
	 * At most one payment dialog is held here; cancelDialog dismisses and clears it before a new
	 * one is made.
	 */
	private ShowAlipayDialog mAlipayDialog;

	/**
	 * Every result leads to MainActivity, because pos is never examined.
	 */
	private ShowAlipayDialog.OnAlipayListener alipayLis = new ShowAlipayDialog.OnAlipayListener() {

		@Override
		public void onResult(int pos) {
			setIntent(RechargeActivity.this, MainActivity.class, false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		TestinAgent.onResume(this);
		MobclickAgent.onPageStart("recharge");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		TestinAgent.onPause(this);
		MobclickAgent.onPageEnd("recharge");
		MobclickAgent.onPause(this);
	}

	private void initView() {
		// The title bar receives this activity as its listener, which is how leftBtn clicks reach
		// onClick.
		setTop(getString(R.string.joinSchool), Constant.TOP_ID, 0, null, null, this);

		rechargeMonths6 = (RadioButton) findViewById(R.id.rechargeMonths6);
		rechargeMonths12 = (RadioButton) findViewById(R.id.rechargeMonths12);
		rechargeMonths18 = (RadioButton) findViewById(R.id.rechargeMonths18);
		rechargeMonths24 = (RadioButton) findViewById(R.id.rechargeMonths24);
		rechargeMonths30 = (RadioButton) findViewById(R.id.rechargeMonths30);
		rechargeMonths36 = (RadioButton) findViewById(R.id.rechargeMonths36);
		rechargeMonthsValue = (TextView) findViewById(R.id.rechargeMonthsValue);
		rechargeSubmit = (Button) findViewById(R.id.rechargeSubmit);
		rechargeDialog = (Button) findViewById(R.id.rechargeDialog);

		rechargeMonths6.setOnClickListener(this);
		rechargeMonths12.setOnClickListener(this);
		rechargeMonths18.setOnClickListener(this);
		rechargeMonths24.setOnClickListener(this);
		rechargeMonths30.setOnClickListener(this);
		rechargeMonths36.setOnClickListener(this);
		rechargeSubmit.setOnClickListener(this);
		rechargeDialog.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every period case follows the same pattern: check its own button, uncheck the other
		// five, show its price. For example, tapping rechargeMonths18 leaves only that button
		// checked and shows $300.00元.
		case R.id.rechargeMonths6:
			rechargeMonths6.setChecked(true);
			rechargeMonths12.setChecked(false);
			rechargeMonths18.setChecked(false);
			rechargeMonths24.setChecked(false);
			rechargeMonths30.setChecked(false);
			rechargeMonths36.setChecked(false);
			rechargeMonthsValue.setText("$100.00元");
			break;
		case R.id.rechargeMonths12:
			rechargeMonths6.setChecked(false);
			rechargeMonths12.setChecked(true);
			rechargeMonths18.setChecked(false);
			rechargeMonths24.setChecked(false);
			rechargeMonths30.setChecked(false);
			rechargeMonths36.setChecked(false);
			rechargeMonthsValue.setText("$200.00元");
			break;
		case R.id.rechargeMonths18:
			rechargeMonths6.setChecked(false);
			rechargeMonths12.setChecked(false);
			rechargeMonths18.setChecked(true);
			rechargeMonths24.setChecked(false);
			rechargeMonths30.setChecked(false);
			rechargeMonths36.setChecked(false);
			rechargeMonthsValue.setText("$300.00元");
			break;
		case R.id.rechargeMonths24:
			rechargeMonths6.setChecked(false);
			rechargeMonths12.setChecked(false);
			rechargeMonths18.setChecked(false);
			rechargeMonths24.setChecked(true);
			rechargeMonths30.setChecked(false);
			rechargeMonths36.setChecked(false);
			rechargeMonthsValue.setText("$400.00元");
			break;
		case R.id.rechargeMonths30:
			rechargeMonths6.setChecked(false);
			rechargeMonths12.setChecked(false);
			rechargeMonths18.setChecked(false);
			rechargeMonths24.setChecked(false);
			rechargeMonths30.setChecked(true);
			rechargeMonths36.setChecked(false);
			rechargeMonthsValue.setText("$500.00元");
			break;
		case R.id.rechargeMonths36:
			rechargeMonths6.setChecked(false);
			rechargeMonths12.setChecked(false);
			rechargeMonths18.setChecked(false);
			rechargeMonths24.setChecked(false);
			rechargeMonths30.setChecked(false);
			rechargeMonths36.setChecked(true);
			rechargeMonthsValue.setText("$600.00元");
			break;
		case R.id.rechargeSubmit:
			// Removes a dialog left over from an earlier tap, so two payment dialogs are never
			// stacked.
			cancelDialog();
			mAlipayDialog = new ShowAlipayDialog(RechargeActivity.this, alipayLis);
			mAlipayDialog.show();
			break;
		case R.id.leftBtn:
			finish();
			break;
		}
	}

	/**
	 * 取消弹出框
	 */
	private void cancelDialog() {
		// Does nothing when no dialog has been created yet.
		if (mAlipayDialog != null) {
			mAlipayDialog.dismiss();
			mAlipayDialog = null;
		}
	}
}
