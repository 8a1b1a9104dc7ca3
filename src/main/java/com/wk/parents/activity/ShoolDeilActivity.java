/*
 * Shows the profile of either the user's school or, when the zxt extra is present, a team account.
 * doQuery picks the getSchoolInfo or getTeamInfo endpoint, and showResult routes the reply by
 * request id to setSchooleView or setTeamView, which fill the same text views. The logo URL stored
 * by setSchooleView later decides what a logo tap sends to PhotoActivity. The relation layout
 * opens CopyShoolActivity only in school mode.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.CircleImageView;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.UesrInfo;

/**
 * 学校及团队简介
 * 
 */
public class ShoolDeilActivity extends BaseActivity implements
		android.view.View.OnClickListener, Qry {

	private TextView title_left_btn, title_text_tv, tv_time, et_emt,
			tv_jianjie, tv_shool_name;
	Intent intent;
	String team_avatar_path;
	private int titleId;
	private RelativeLayout relation_layout;
	private String zxt;
	public CircleImageView shool_round_logo;
	private String school_logourl;

	/**
	 * titleId must be read before initContent, which applies it first and then replaces it with a
	 * title based on the zxt extra or the stored school name.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_shooldeil);
		titleId = getIntent().getIntExtra("ActionBarTitleText", 0);
		initContent();
		zxt = getIntent().getStringExtra("zxt");
		doQuery();
	}

	/**
	 * School mode sends school_id and the field list; team mode sends the field list only.
	 */
	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		if (TextUtils.isEmpty(zxt)) {
			params.put("school_id", UesrInfo.getschool_id());
			params.put("fields",
					"school_id,school_name,school_description,school_logourl");
			new Controller(this, this, true, true).onPost(new HttpQry(
					20007, Path.getSchoolInfo, params));
		} else {
			// 获取团队信息
			params.put("fields",
					"school_id,school_name,school_description,school_logourl");
			new Controller(this, this, true, true)
					.onPost(new HttpQry(20006, Path.getTeamInfo,
							params));
		}
	}

	/**
	 * 20006 answers the team request and 20007 the school request. A reply whose status is not "0"
	 * is ignored, leaving the views as laid out.
	 */
	@Override
	public void showResult(int id, Object object) {
		if (id == 20006) {
			CommonalityModel commonalityModelT = (CommonalityModel) object;
			if (commonalityModelT.getStatus().equals("0")) {
				setTeamView(commonalityModelT);
			}
		} else if (id == 20007) {
			CommonalityModel commonalityModelS = (CommonalityModel) object;
			if (commonalityModelS.getStatus().equals("0")) {
				setSchooleView(commonalityModelS);
			}
		}
	}

	/**
	 * Falls back to a bundled default icon when the logo URL is empty. It does not set
	 * school_logourl, so a logo tap in team mode takes the empty-URL branch.
	 */
	private void setTeamView(CommonalityModel commonalityModelT) {
		tv_shool_name.setText("账号简介");
		if (commonalityModelT.getDeilModel().getSchool_logourl().length() > 0) {
			ImageLoader.getInstance().displayImage(
					commonalityModelT.getDeilModel().getSchool_logourl(),
					shool_round_logo);
		} else {
			shool_round_logo
					.setImageResource(R.drawable.home_icon_eoopen_defaultss);
		}
		tv_jianjie.setText(commonalityModelT.getDeilModel()
				.getSchool_description());
		tv_time.setText(commonalityModelT.getDeilModel().getSchool_name());
		et_emt.setText("助学通号：" + commonalityModelT.getDeilModel().getSchool_id());
	}

	/**
	 * Stores the logo URL for the logo tap handler and shows the relation layout, which leads to
	 * CopyShoolActivity. An empty URL leaves the image view unchanged.
	 */
	private void setSchooleView(CommonalityModel commonalityModelS) {
		tv_shool_name.setText("学校简介");
		relation_layout.setVisibility(View.VISIBLE);
		school_logourl = commonalityModelS.getShoolDeilModel().getSchool_logourl();
		if (school_logourl.length() > 0) {
			ImageLoader.getInstance().displayImage(school_logourl,
					shool_round_logo);
		}
		tv_jianjie.setText(commonalityModelS.getShoolDeilModel()
				.getSchool_description());
		tv_time.setText(commonalityModelS.getShoolDeilModel().getSchool_name());
		et_emt.setText("助学通号：" + commonalityModelS.getShoolDeilModel().getSchool_id());
	}

	/**
	 * Long school names are shortened for the title: a name over 12 characters shows its first 9
	 * plus "...". For example, a 15-character name becomes 9 characters followed by the dots,
	 * while names of 12 or fewer are shown whole.
	 */
	private void initContent() {
		tv_shool_name = (TextView) findViewById(R.id.tv_shool_name);
		et_emt = (TextView) findViewById(R.id.et_emt);
		tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
		tv_time = (TextView) findViewById(R.id.tv_time);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_text_tv.setText(titleId);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText(R.string.action_backs);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_left_btn.setOnClickListener(this);
		relation_layout = (RelativeLayout) findViewById(R.id.relation_layout);
		relation_layout.setOnClickListener(this);
		shool_round_logo = (CircleImageView) findViewById(R.id.shool_round_logo);
		shool_round_logo.setOnClickListener(this);
		String title = getIntent().getStringExtra("zxt");
		if (TextUtils.isEmpty(title)) {
			String name = UesrInfo.getShoolName();
			if (TextUtils.isEmpty(name)) {
				title_text_tv.setText("学校简称");
			} else {
				if (name.length() > 12) {
					String names = name.substring(0, 9);
					title_text_tv.setText(names + "...");
				} else {
					title_text_tv.setText(name);
				}
			}
		} else {
			title_text_tv.setText("助学通团队");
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
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			ShoolDeilActivity.this.finish();
			overridePendingTransition(R.anim.a2, R.anim.a1);
			break;
		// With no logo URL, PhotoActivity gets a one-element array holding an empty string plus a
		// type extra of "1"; otherwise it gets the URL alone. Position "1" is sent in both cases.
		case R.id.shool_round_logo:
			if (TextUtils.isEmpty(school_logourl)) {
				String[] logo = { "" };
				Intent intent = new Intent(ShoolDeilActivity.this,
						PhotoActivity.class);
				intent.putExtra("url", logo);
				intent.putExtra("position", "1");
				intent.putExtra("type", "1");
				ScreenManager.getScreenManager().StartPage(
						ShoolDeilActivity.this, intent, true);
			} else {
				String[] logo = { school_logourl };
				Intent intent = new Intent(ShoolDeilActivity.this,
						PhotoActivity.class);
				intent.putExtra("url", logo);
				intent.putExtra("position", "1");
				ScreenManager.getScreenManager().StartPage(
						ShoolDeilActivity.this, intent, true);
			}

			break;
		case R.id.relation_layout:
			// Only school mode opens the copy screen; in team mode the tap does nothing.
			if (TextUtils.isEmpty(zxt)) {
				intent = new Intent(ShoolDeilActivity.this,CopyShoolActivity.class);
				intent.putExtra("name", "name");
				ScreenManager.getScreenManager().StartPage(
						ShoolDeilActivity.this, intent, true);
			}
			break;
		}
	}

	@Override
	public void showSuggestMsg() {
		showProgressBar(this);
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
	}

}
