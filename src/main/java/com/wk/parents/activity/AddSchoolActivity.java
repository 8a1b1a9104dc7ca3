/*
 * A guardian uses this screen to pick a school and a class and send a request to join it. The
 * school comes from the "name" and "id" intent extras, with the stored school name used when
 * "name" is empty. Tapping the class row clears the old grades, shows the relation_class panel and
 * posts query 20023. showResult and setDataList then bind the grades to grade_list and the first
 * grade's classes to class_list. Tapping a grade reloads list from that grade's class JSON. The
 * title's right button posts request 20024, and its reply is shown as a toast.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.DataAdapter;
import com.wk.parents.adapter.ListAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.AddClassModel;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.utils.UesrInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSchoolActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, Qry {
	private TextView title_left_btn;
	private TextView title_text_tv;
	private TextView title_right_btn;
	private LinearLayout linear_shool;
	private LinearLayout linear_shoolbj;
	private ListView grade_list;
	private TextView tv_shool;
	private TextView tv_nij;
	private ListView class_list;
	private DataAdapter mDataAdapter;
	private ListAdapter mListAdapter;
	private TextView album;
	private TextView graph;
	private LinearLayout relation_class;
	/**
	 * The grade label now shown in blue, or null when none is; onItemClick uses it to turn the
	 * previous label back to black.
	 */
	private View oldView;
	/**
	 * Grades from the last 20023 reply; each carries its classes as a JSON string, and
	 * mDataAdapter is built over this same list.
	 */
	private List<AddClassModel> data;
	/**
	 * Classes of the chosen grade, and the list that mListAdapter shows; it is cleared and
	 * refilled in place, never reassigned, so the adapter keeps seeing it.
	 */
	private List<AddClassModel> list;
	String shool;
	String Bclass;
	/**
	 * School id from the "id" extra; while it is null, tapping the class row shows a toast instead
	 * of querying.
	 */
	String id;

	@Override
	public void initView() {
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_school);
		initview();
	}

	private void initview() {
		album = (TextView) findViewById(R.id.album);
		graph = (TextView) findViewById(R.id.graph);
		album.setOnClickListener(this);
		graph.setOnClickListener(this);

		relation_class = (LinearLayout) findViewById(R.id.relation_class);
		tv_shool = (TextView) findViewById(R.id.tv_shool);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_right_btn.setOnClickListener(this);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		title_right_btn.setText(R.string.jz_oks);
		title_text_tv.setText(R.string.ass_ok);
		linear_shool = (LinearLayout) findViewById(R.id.linear_shool);
		linear_shoolbj = (LinearLayout) findViewById(R.id.linear_shoolbj);
		linear_shool.setOnClickListener(this);
		linear_shoolbj.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		tv_nij = (TextView) findViewById(R.id.tv_nij);
		grade_list = (ListView) findViewById(R.id.grade_list);
		class_list = (ListView) findViewById(R.id.class_list);
		grade_list.setOnItemClickListener(this);
		String name = (String) getIntent().getStringExtra("name");
		id = (String) getIntent().getStringExtra("id");
		tv_nij.setText(UesrInfo.getClassName());
		if (TextUtils.isEmpty(name)) {
			tv_shool.setText(UesrInfo.getShoolName() + "");
		} else {
			tv_shool.setText(name);
		}
		data = new ArrayList<AddClassModel>();
		list = new ArrayList<AddClassModel>();
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("update_time", "0");
		params.put("school_id", id);
		params.put("fields",
				"department_id,school_id,department_name,department_notice,department_tel,sequence,user_name,user_sex,user_avatar,class_name");
		// showResult treats type 20023 as the reply to this query.
		new Controller(AddSchoolActivity.this, this, true, true)
				.onPost(new HttpQry(20023, Path.getStudentAllClassInfo,
						params));
	}

	@Override
	public void isSucceed(int type, boolean result) {
	}

	@Override
	public void showResult(int type, Object msg) {
		if (type == 20023) {
			CommonalityModel commonalityModelT = (CommonalityModel) msg;
			// For 20023, a status other than "0" or a null class list is dropped with no message,
			// so the previous grades stay.
			if ("0".equals(commonalityModelT.getStatus())) {
				if (null != commonalityModelT.getAddClassModels()) {
					data = commonalityModelT.getAddClassModels();
					try {
						setDataList(data);
					} catch (Exception e) {
						e.printStackTrace();
						if (null == mListAdapter) {
							mListAdapter = new ListAdapter(this, list);
							class_list.setAdapter(mListAdapter);
						}
						initToast("暂无班级信息，请稍后再试");
					}
				}
			}
		}
		// 20024 is the reply to addShoolClass; status "0" shows the server's obligate text, and
		// any other status shows a network-error toast.
		if (type == 20024) {
			CommonalityModel commonalityModelT = (CommonalityModel) msg;
			if ("0".equals(commonalityModelT.getStatus())) {
				String Obligate = commonalityModelT.getObligate();
				initToast(Obligate);
			} else {
				initToast("网络异常,请稍后再试");
			}
		}
	}

	/**
	 * Binds the grades, then preselects the first grade's classes. For example, a class string of
	 * [{"class_name":"A","class_id":"7","school_id":"3"}] gives list one entry A/7/3; optString
	 * yields "" for any missing key.
	 */
	private void setDataList(List<AddClassModel> models) throws Exception {
		if (null != models) {
			mDataAdapter = new DataAdapter(this, models);
			grade_list.setAdapter(mDataAdapter);
		}
		// An empty grade list leaves list and the class adapter as they were.
		if (models.size() > 0) {
			list.clear();
			JSONArray jsons = new JSONArray(models.get(0).getClassstr());
			for (int j = 0; j < jsons.length(); j++) {
				AddClassModel addClassModel = new AddClassModel();
				JSONObject jtr = jsons.getJSONObject(j);
				addClassModel.setClass_name(jtr.optString("class_name"));
				addClassModel.setClass_id(jtr.optString("class_id"));
				addClassModel.setSchool_id(jtr.optString("school_id"));
				list.add(addClassModel);
			}
			// onItemClick calls notifyDataSetChanged on this adapter, so it must exist before a grade
			// is tapped; showResult also creates it when this throws.
			mListAdapter = new ListAdapter(this, list);
			class_list.setAdapter(mListAdapter);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_left_btn:
			ScreenManager.getScreenManager().goBlackPage();
			this.finish();
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.title_right_btn:
			addShoolClass();
			break;
		case R.id.linear_shool:
			Intent intent = new Intent(this, SercherActivity.class);
			ScreenManager.getScreenManager().StartPage(this, intent, false);
			break;
		case R.id.linear_shoolbj:
			// The query needs a school id, so the user is asked to pick a school first.
			if (null != id) {
				if (null != list || null != data) {
					// Emptying data in place and notifying its adapter clears the old grades
					// before the new reply comes in.
					data.clear();
					if (null != mDataAdapter) {
						mDataAdapter.notifyDataSetChanged();
					}
				}
				relation_class.setVisibility(View.VISIBLE);
				doQuery();
			} else {
				initToast("请选择您所在的学校");
			}
			break;
		case R.id.graph:
			// Closes the class panel and leaves the class label unchanged.
			relation_class.setVisibility(View.GONE);
			break;
		case R.id.album:
			// Copies the class name kept in UesrInfo onto the label; an empty name leaves the
			// panel open.
			String name = UesrInfo.getcname();
			if (name.length() > 0) {
				tv_nij.setText(name);
				relation_class.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The "title" extra, such as the one AgreeActivity sends, becomes the back button's text;
		// without it a default string is used.
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			title_left_btn.setText(R.string.child_massage);
		} else {
			title_left_btn.setText(title + "");
		}

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Both labels must be filled in before the request is sent. school_id is taken from the first
	 * class entry, so this needs at least one class loaded, otherwise the user is asked to pick a class.
	 */
	private void addShoolClass() {
		String is = UesrInfo.getChild_account();
		shool = tv_shool.getText().toString();
		Bclass = tv_nij.getText().toString();
		if (TextUtils.isEmpty(shool)) {
			initToast("请选择你所在的学校");
		} else if (TextUtils.isEmpty(Bclass)) {
			initToast("请选择你所在的班级");
		} else if (list.isEmpty()) {
			initToast("请选择你所在的班级");
		} else {
			RequestParams params = new RequestParams();
			params.put("guardian_id", UesrInfo.getAccount());
			params.put("student_id", is);
			params.put("school_id", list.get(0).getSchool_id());
			// class_id is read from UesrInfo, not from list, so it is whatever class id was last
			// stored there.
			params.put("class_id", UesrInfo.getcid());
			params.put("apply_msg", "");
			new Controller(AddSchoolActivity.this, this, true, true)
					.onPost(new HttpQry(20024, Path.apply, params));

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// list is cleared before parsing, so if the class string is not valid JSON the catch only
		// logs it, list stays empty and the highlight still moves.
		list.clear();
		String classstr = data.get(position).getClassstr();
		try {
			JSONArray json = new JSONArray(classstr);
			// A grade with no classes closes the panel and clears both the class label and the
			// stored class name.
			if (json.length() <= 0) {
				initToast("暂无班级信息，请稍后再试");
				relation_class.setVisibility(View.GONE);
				tv_nij.setText("");
				UesrInfo.savecname("");
			}
			for (int j = 0; j < json.length(); j++) {
				AddClassModel addClassModel = new AddClassModel();
				JSONObject jtr = json.getJSONObject(j);
				addClassModel.setClass_name(jtr.optString("class_name"));
				addClassModel.setClass_id(jtr.optString("class_id"));
				addClassModel.setSchool_id(jtr.optString("school_id"));
				list.add(addClassModel);
			}
			// setDataList or showResult must have created mListAdapter before any grade is tapped.
			mListAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Highlight the tapped grade and reset the previously highlighted one
		TextView tv_name = (TextView) view.findViewById(R.id.tv_classname);
		if (null != oldView) {
			// A second tap on the same label first sets it blue, then black through oldView, so
			// the highlight switches off and oldView becomes null.
			if (oldView.equals(tv_name)) {
				tv_name.setTextColor(getResources().getColor(R.color.blue));
				TextView tv = (TextView) oldView.findViewById(R.id.tv_classname);
				tv.setTextColor(getResources().getColor(R.color.black));
				oldView = null;
			} else {
				// A different label: the old one goes black, and the new one turns blue and is
				// remembered.
				TextView tv = (TextView) oldView.findViewById(R.id.tv_classname);
				tv.setTextColor(getResources().getColor(R.color.black));
				oldView = null;
				tv_name.setTextColor(getResources().getColor(R.color.blue));
				oldView = tv_name;
			}
		} else {
			tv_name.setTextColor(getResources().getColor(R.color.blue));
			oldView = tv_name;
		}
	}

	@Override
	public void showSuggestMsg() {
		this.showProgressBar(this);
	}
}
