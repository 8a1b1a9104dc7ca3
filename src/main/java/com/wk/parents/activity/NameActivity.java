/*
 * Edit screen for one child field. initView shows either the text box, the sex radio group, or the
 * relation radio group with a custom text box, filled from UesrInfo. save checks the input and
 * posts it through Controller, and showResult then updates UesrInfo, broadcasts a refresh and
 * closes the screen. The value and customer fields carry what save sent on to showResult, so the
 * stored data is exactly what was posted.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.UesrInfo;

/**
 * One field of the child's profile, named by the "child" extra: child_name, child_sex,
 * child_address (saved through 20016) or child_my, the guardian's relation to the child (roles 1
 * to 6, or a custom text, saved through 20017). A saved value is written to UesrInfo so that
 * ChildActivity shows it.
 */
public class NameActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, Qry {
	/**
	 * Index i stands for relation code i + 1, both when preselecting in initView and when saving.
	 */
	private static final int[] ROLES = { R.id.rb_role1, R.id.rb_role2,
			R.id.rb_role3, R.id.rb_role4, R.id.rb_role5, R.id.rb_role6 };
	private TextView title_left_btn, title_text_tv, title_right_btn;
	private EditText et_name;
	private RadioGroup rg_sex, rg_role;
	/**
	 * The field being edited; any unrecognised value falls through to the name branch.
	 */
	private String child;
	/** 提交的值: 姓名, 性别(1男 2女), 地址, 或关系(1-6 或 "0" 自定义) */
	private String value;
	/**
	 * Custom relation text sent with 20017 and stored by showResult; it is empty when a fixed
	 * relation is chosen.
	 */
	private String customer = "";

	@Override
	public void initView() {
		setContentView(R.layout.activity_name);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn.setText(R.string.child_massage);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		// The title is an int resource id passed as an extra; without it the child-info title is
		// used.
		title_text_tv.setText(getIntent().getIntExtra("ActionBarTitleText",
				R.string.child_massage));
		title_right_btn.setText(R.string.name_save);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
		rg_role = (RadioGroup) findViewById(R.id.rg_role);
		// Appending "" turns a missing extra into "null", which then edits the name.
		child = getIntent().getStringExtra("child") + "";
		if (child.equals("child_sex")) {
			et_name.setVisibility(View.GONE);
			rg_sex.setVisibility(View.VISIBLE);
			// Any stored sex other than "2" preselects boy.
			rg_sex.check("2".equals(UesrInfo.getChildSex()) ? R.id.rb_girl
					: R.id.rb_boy);
		} else if (child.equals("child_my")) {
			rg_role.setVisibility(View.VISIBLE);
			et_name.setHint(R.string.name_role_hint);
			String role = UesrInfo.getfamily();
			// Preselects the radio button for a stored code from 1 to 6; if none matched, the
			// stored custom text fills the box instead.
			for (int i = 0; i < ROLES.length; i++) {
				if (role.equals(String.valueOf(i + 1))) {
					rg_role.check(ROLES[i]);
				}
			}
			if (rg_role.getCheckedRadioButtonId() == -1) {
				et_name.setText(UesrInfo.getfamily_role_customer());
			}
			// The listener is attached after preselection, so the initial check cannot clear the
			// text box.
			rg_role.setOnCheckedChangeListener(this);
		} else if (child.equals("child_address")) {
			et_name.setText(UesrInfo.getChildAddress());
		} else {
			et_name.setText(UesrInfo.getChild_name());
		}
	}

	/** A fixed relation picked clears the custom text. */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// -1 arrives when the selection is cleared, which keeps the typed text.
		if (checkedId != -1) {
			et_name.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			goBack();
			break;
		case R.id.title_right_btn:
			save();
			break;
		default:
			break;
		}
	}

	private void goBack() {
		ScreenManager.getScreenManager().goBlackPage();
		finish();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	/**
	 * An empty value is refused; an unchanged one is not sent.
	 */
	private void save() {
		// The text is trimmed, so input made only of spaces counts as empty.
		String text = et_name.getText().toString().trim();
		String old;
		RequestParams params = new RequestParams();
		if (child.equals("child_sex")) {
			// With girl not checked, the value is "1", even if nothing is checked at all.
			value = rg_sex.getCheckedRadioButtonId() == R.id.rb_girl ? "2" : "1";
			old = UesrInfo.getChildSex();
			params.put("user_sex", value);
		} else if (child.equals("child_my")) {
			// 填写的关系优先于选中的关系
			customer = text;
			value = "0";
			// The loop only runs while the text is empty. So typed text with radio 2 checked still
			// sends value "0" along with the text as customer.
			for (int i = 0; i < ROLES.length && text.length() == 0; i++) {
				if (rg_role.getCheckedRadioButtonId() == ROLES[i]) {
					value = String.valueOf(i + 1);
				}
			}
			// Refused when neither a relation is checked nor text is typed.
			if (value.equals("0") && TextUtils.isEmpty(text)) {
				initToast("请选择或填写您与孩子的关系");
				return;
			}
			// Counts as unchanged only when both the code and the custom text match UesrInfo; the
			// + "" makes a stored null compare as "null".
			if (value.equals(UesrInfo.getfamily())
					&& customer.equals(UesrInfo.getfamily_role_customer() + "")) {
				initToast("信息未做修改");
				return;
			}
			params.put("student_id", UesrInfo.getChild_account());
			params.put("guardian_id", UesrInfo.getAccount());
			params.put("family_role_name", value);
			params.put("family_role_customer", customer);
			new Controller(this, this, true, true).onPost(new HttpQry(20017,
					Path.createStudentGuardianRelation, params));
			// Returns here, because this branch has already done its own empty and unchanged
			// checks in place of the shared ones below.
			return;
		} else {
			// Name and address share this branch; only the old value and the parameter key differ.
			value = text;
			old = child.equals("child_address") ? UesrInfo.getChildAddress()
					: UesrInfo.getChild_name();
			params.put(child.equals("child_address") ? "address" : "user_name",
					value);
		}
		// For sex the value is always "1" or "2", so only the unchanged check can stop the
		// request.
		if (TextUtils.isEmpty(value)) {
			initToast("内容不能为空");
		} else if (value.equals(old)) {
			initToast("信息未做修改");
		} else {
			// The child's account tells 20016 whose profile to change.
			params.put("account", UesrInfo.getChild_account());
			new Controller(this, this, true, true).onPost(new HttpQry(20016,
					Path.modifyStudentInfo, params));
		}
	}

	@Override
	public void doQuery() {
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
	}

	@Override
	public void isSucceed(int id, boolean ok) {
	}

	/**
	 * A saved value goes to UesrInfo, other screens are told that the child's info changed, and
	 * the screen closes.
	 */
	@Override
	public void showResult(int id, Object result) {
		// Any status other than "0" shows a network error and leaves both UesrInfo and the screen
		// unchanged.
		if (!"0".equals(((CommonalityModel) result).getStatus())) {
			initToast("网络异常,请重试!");
			return;
		}
		if (child.equals("child_sex")) {
			// Sex, relation and name are set as fields and then persisted by UesrInfo.save below;
			// the address goes through its own saver.
			UesrInfo.child_sex = value;
		} else if (child.equals("child_my")) {
			UesrInfo.family_role_name = value;
			UesrInfo.family_role_customer = customer;
		} else if (child.equals("child_address")) {
			UesrInfo.saveChildAddress(value);
		} else {
			UesrInfo.child_name = value;
		}
		UesrInfo.save();
		initToast("设置成功");
		// NewMainactivity listens for this action and reruns its base-data request when it
		// arrives.
		sendBroadcast(new Intent("action.wk.zxt.com.RefreshReceiver"));
		goBack();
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
}
