/*
 * Looks up schools on the server by name and lets the user pick one. The title's right button
 * sends the entered text through doQuery. The reply comes back through the Qry callback showResult
 * under request code 20022, which swaps in the returned school list with a new SercherAdapter.
 * Tapping a school passes its name and id to AddSchoolActivity.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.SercherAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.SercherModel;

import java.util.ArrayList;
import java.util.List;

public class SercherActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, Qry {

	private TextView title_text_tv, title_left_btn, title_right_btn;
	private EditText et_context;// 搜索内容
	private ListView lv_addshool;

	private String name;
	private SercherAdapter mSercherAdapter;
	/**
	 * Holds the last successful result; onItemClick indexes into it, and that matches the rows
	 * shown because the adapter is built from this same list.
	 */
	private List<SercherModel> data;

	@Override
	public void initView() {
		setContentView(R.layout.activity_sercher);
		initContent();
	}

	private void initContent() {
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText("学校");
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_left_btn.setText(R.string.add_names);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.jzs_oks);
		title_left_btn.setOnClickListener(this);
		title_right_btn.setOnClickListener(this);

		lv_addshool = (ListView) findViewById(R.id.lv_addshool);
		lv_addshool.setVisibility(View.VISIBLE);
		et_context = (EditText) findViewById(R.id.et_context);
		data = new ArrayList<SercherModel>();
		lv_addshool.setOnItemClickListener(this);
	}

	/**
	 * 查询搜索学校
	 * 
	 * @param na
	 */
	public void doQuery(String na) {
		// Posts the condition text and a fixed set of field names to Path.searchSchool; request
		// code 20022 is the value showResult checks to recognise the reply.
		RequestParams params = null;
		params = new RequestParams();
		params.put("condition", na);
		params.put("fields",
				"school_name,province,city,district,school_id,school_logourl");
		// 参数二：查询学校的路径
		Controller mController = new Controller(this, this, true, true);
		mController.onPost(new HttpQry(20022, Path.searchSchool, params));
	}

	@Override
	public void doQuery() {

	}

	@Override
	public void isSucceed(int arg0, boolean arg1) {

	}

	@Override
	public void showResult(int flag, Object arg1) {
		// Only replies with status "0" are handled; any other status leaves the previous list and
		// its visibility unchanged. A "0" reply without a school list hides the list and asks the
		// user to search again.
		if (flag == 20022) {
			CommonalityModel commonalityModelLog = (CommonalityModel) arg1;
			if (commonalityModelLog.getStatus().equals("0")) {
				if (commonalityModelLog.getSercherModels() != null) {
					data = commonalityModelLog.getSercherModels();
					setSercherDate(data);
					lv_addshool.setVisibility(View.VISIBLE);
				} else {
					lv_addshool.setVisibility(View.GONE);
					initToast("您搜索的学校不存在,请重新输入");
				}
			}
		}
	}

	private void setSercherDate(List<SercherModel> data2) {
		// Each result set gets a fresh adapter instead of updating the old one.
		if (data2 != null) {
			mSercherAdapter = new SercherAdapter(this, data2);
			lv_addshool.setAdapter(mSercherAdapter);
		}
	}

	@Override
	public void showSuggestMsg() {
		// Shows the base activity's progress bar when the Qry callback asks for it.
		showProgressBar(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			this.finish();
			// The transition set after finish gives the exit its slide-right animation.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_right_btn:
			name = et_context.getText().toString();
			// TextUtils.isEmpty rejects only empty text, so a query made of spaces is still sent.
			if (TextUtils.isEmpty(name)) {
				initMessage("搜索内容不能为空！", SercherActivity.this);
			} else {
				doQuery(name);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped row's position, used directly as the index into data.
		String school_name = data.get(arg2).getSchool_name();
		String school_id = data.get(arg2).getSchool_id();

		Intent intent = new Intent(SercherActivity.this,
				com.wk.parents.activity.AddSchoolActivity.class);
		intent.putExtra("name", school_name);
		intent.putExtra("id", school_id);
		ScreenManager.getScreenManager().StartPage(SercherActivity.this,
				intent, true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
