/*
 * Shows one school notification. doQuery requests it by the id extra from one of two endpoints,
 * chosen by whether a type extra was passed, and showResult renders either reply the same way once
 * its status is "0". setViewContent fills in the title, the formatted send time and the body, and
 * builds an image grid from the attachments. Tapping a grid cell opens PhotoActivity with the full
 * attachment array.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.GridViewAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.ParticularsModel;
import com.wk.parents.utils.TimeUtils;
import com.wk.parents.utils.UesrInfo;

/**
 * 学校通知详情
 * 
 */
public class ShoolParticularsActivity extends BaseActivity implements
		android.view.View.OnClickListener, Qry {

	private TextView title_left_btn, title_text_tv, tv_time,
			tv_title_deil, tv_context;
	private GridViewAdapter gridViewAdapter;
	private String[] array;
	private LinearLayout linear_shool;
	private GridView gridView;

	/**
	 * Starts as an empty model, so the grid click handler has an object to read before a reply
	 * arrives; each successful reply replaces it.
	 */
	ParticularsModel particularsModel = new ParticularsModel();

	@Override
	public void initView() {
		setContentView(R.layout.activity_particulars);
		initContent();
		doQuery();
	}

	/**
	 * Both branches send the same parameters; only the endpoint and the reply id differ: 20018
	 * without a type extra, 20026 with one.
	 */
	@Override
	public void doQuery() {
		if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
			RequestParams params = new RequestParams();
			params.put("notification_id", getIntent().getStringExtra("id"));
			params.put("fields", "title,content,send_time");
			new Controller(this, this, true, true).onPost(new HttpQry(
					20018, Path.queryByNotification,
					params));
		} else {
			RequestParams params = new RequestParams();
			params.put("notification_id", getIntent().getStringExtra("id"));
			params.put("fields", "title,content,send_time");
			new Controller(this, this, true, true).onPost(new HttpQry(
					20026, Path.queryBySenderNotification,
					params));
		}
	}

	/**
	 * Both ids are handled the same way, and a reply without a particulars model is ignored.
	 */
	@Override
	public void showResult(int id, Object object) {
		if (id == 20018) {
			CommonalityModel commonalityModelT = (CommonalityModel) object;
			if ("0".equals(commonalityModelT.getStatus())) {
				if (commonalityModelT.getParticularsModel() != null) {
					particularsModel = commonalityModelT.getParticularsModel();
					setViewContent(particularsModel);
				}
			}
		}
		if (id == 20026) {
			CommonalityModel commonalityModels = (CommonalityModel) object;
			if ("0".equals(commonalityModels.getStatus())) {
				if (commonalityModels.getParticularsModel() != null) {
					particularsModel = commonalityModels.getParticularsModel();
					setViewContent(particularsModel);
				}
			}
		}
	}

	private void setViewContent(ParticularsModel particularsModel) {
		// send_time is parsed as a long before formatting, so it must be a numeric string; an
		// empty value leaves the time view unchanged.
		if (!TextUtils.isEmpty(particularsModel.getSend_time())) {
			Long mFormat_time = Long.parseLong(particularsModel.getSend_time());
			tv_time.setText(TimeUtils.getTimeOut(mFormat_time));
		}
		tv_title_deil.setText(particularsModel.getTitle());
		tv_context.setText(particularsModel.getContent());
		linear_shool.setVisibility(View.VISIBLE);

		// 附件从第二项开始显示
		if (particularsModel.getAttachments() != null
				&& particularsModel.getAttachments().length > 0) {
			// The grid gets one entry fewer than the attachments. For example, 4 attachments give
			// a 3-cell grid holding items 1 to 3, and a single attachment gives an empty grid.
			array = new String[particularsModel.getAttachments().length - 1];
			for (int i = 0; i < particularsModel.getAttachments().length - 1; i++) {
				array[i] = particularsModel.getAttachments()[i + 1];
			}
			gridViewAdapter = new GridViewAdapter(this, array);
			gridView.setAdapter(gridViewAdapter);
		} else {
			return;
		}
	}

	/**
	 * Uses the same title rule as the profile screen: a school name over 12 characters shows its
	 * first 9 plus "...".
	 */
	private void initContent() {
		linear_shool = (LinearLayout) findViewById(R.id.linear_shool);
		gridView = (GridView) findViewById(R.id.gridView);
		tv_title_deil = (TextView) findViewById(R.id.tv_title_deil);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_context = (TextView) findViewById(R.id.tv_context_shool);
		tv_title_deil = (TextView) findViewById(R.id.tv_title_deil);
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		String name = UesrInfo.getShoolName();
		if (name.length() > 12) {
			String names = name.substring(0, 9);
			title_text_tv.setText(names + "...");
		} else {
			title_text_tv.setText(name);
		}
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText(R.string.action_backs);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_left_btn.setOnClickListener(this);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ShoolParticularsActivity.this,
						PhotoActivity.class);
				intent.putExtra("url", particularsModel.getAttachments());
				// Grid cell 0 shows attachment 1, so the cell index plus one gives the photo
				// viewer the matching index in the full attachment array; for example, tapping the
				// first cell sends "1".
				intent.putExtra("position", (position + 1) + "");
				ScreenManager.getScreenManager().StartPage(
						ShoolParticularsActivity.this, intent, true);
			}
		});
	}

	/**
	 * The back button closes this screen with a slide-out animation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			ShoolParticularsActivity.this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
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
	public void showSuggestMsg() {
		showProgressBar(this);
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
	}

}
