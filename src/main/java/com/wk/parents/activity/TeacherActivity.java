/*
 * Shows one teacher's profile. doQuery posts the teacher account from the "send" extra and the
 * stored school id as request 20013. The Controller hands the parsed CommonalityModel back to
 * showResult, which fills the header (avatar, name, id), a full class list, a de-duplicated
 * position list and a school teacher list. The PersonalModel kept from that reply later drives the
 * dial, chat and avatar-viewer actions in onClick. A non-zero status or a failed request hides the
 * contact row and turns off the avatar tap.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.controller.Controller;
import com.wk.db.sqlite.DbHelper;
import com.wk.interfaces.Qry;
import com.wk.parents.adapter.ClassAdapter;
import com.wk.parents.adapter.CopyClassAdapter;
import com.wk.parents.adapter.PositionAdapter;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.Path;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.model.PersonalModel;
import com.wk.parents.model.ShoolTeacherModel;
import com.wk.parents.model.TeacherModel;
import com.wk.parents.utils.UesrInfo;
import com.wk.parents.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class TeacherActivity extends BaseActivity implements View.OnClickListener,
		Qry {
	private MyListView lv_teacher;
	private MyListView lv_class;
	private TextView tv_teacher_name;// 老师名称
	private TextView et_emt;// 老师工号
	private TextView tv_shool;// 老师所在学校
	private ImageView iv_lode;// 老师头像
	private DbHelper dbHelper;
	private TextView title_left_btn;// 返回按钮
	private TextView title_text_tv; // 标题
	private LinearLayout linear_phone;
	private LinearLayout linear_sms;
	/**
	 * Container hidden by both failure paths, so the user cannot try to call or chat with a
	 * teacher whose details never loaded.
	 */
	private LinearLayout linera;
	private MyListView teacherposition;

	@Override
	public void initView() {
		setContentView(R.layout.activity_teacher);
		initContent();
		doQuery();
		dbHelper = DbHelper.getInstance(TeacherActivity.this);
	}

	@Override
	public void doQuery() {
		// Teacher account chosen by the calling screen; the request is sent with whatever this
		// extra holds.
		String send = getIntent().getStringExtra("send");
		RequestParams parms = new RequestParams();
		parms.put("account", send);
		parms.put("school_id", UesrInfo.getschool_id());
		// The id 20013 is the key showResult and isSucceed match on, so it must stay the same in
		// all three places.
		new Controller(this, this, true, true).onPost(new HttpQry(20013,
				Path.getTeacherDetails, parms));
	}

	@Override
	public void showResult(int id, Object object) {
		if (id == 20013) {
			CommonalityModel commonalityModel = (CommonalityModel) object;
			// Only status "0" counts as success; any other status takes the same failure path as
			// isSucceed(false).
			if (commonalityModel.getStatus().equals("0")) {
				if (commonalityModel.getPersonalModel() != null) {
					// Kept in a field because onClick reads the avatar URL and mobile from it;
					// until this line runs it is an empty PersonalModel.
					personalModel = commonalityModel.getPersonalModel();
					setTeacherView(personalModel);
					setMyteacherData(personalModel);
				}
				if (commonalityModel.getTeacherModels() != null) {
					// The same teacher model list feeds both the full class list and the
					// de-duplicated position list.
					setListView(commonalityModel);
					setCountData(commonalityModel);
				}
				if (commonalityModel.getShoolTeacherModels() != null) {
					// The same object is passed as both arguments. setListViews also calls
					// setCountData again, so the position adapter is rebuilt a second time from
					// the same data.
					setListViews(commonalityModel, commonalityModel);
				}
			} else {
				showToast("数据获取失败");
				linera.setVisibility(View.GONE);
				iv_lode.setClickable(false);
			}
		}
	}

	/**
	 * 达到老师实体
	 * 
	 * @param personalModel
	 */
	private void setMyteacherData(PersonalModel personalModel) {
		// Builds a chat target only when the launching intent gave none, so a model passed in by
		// the caller always wins over the reply. Each field is turned into a String by the + ""
		// concatenation.
		if (myTeacherModel == null) {
			myTeacherModel = new MyTeacherModel();
			myTeacherModel.setUser_id(personalModel.getUser_id() + "");
			myTeacherModel.setUser_name(personalModel.getUser_name() + "");
			myTeacherModel.setUser_defined_avatar(personalModel
					.getUser_defined_avatar() + "");
			myTeacherModel.setMobile(personalModel.getMobile() + "");
		}
	}

	private List<ShoolTeacherModel> shoolTeacherModels;
	private PositionAdapter mPositionAdapter;

	private void setListViews(CommonalityModel commonalityModel,
			CommonalityModel commonalityModel2) {
		// This fresh list is replaced two lines later by the reply's own list, which the adapter
		// then uses directly.
		shoolTeacherModels = new ArrayList<ShoolTeacherModel>();
		list = commonalityModel2.getTeacherModels();
		shoolTeacherModels = commonalityModel.getShoolTeacherModels();
		setCountData(commonalityModel);
		// lv_teacher shows school teacher rows here, while lv_class and teacherposition show the
		// teacher models.
		mPositionAdapter = new PositionAdapter(TeacherActivity.this, shoolTeacherModels);
		lv_teacher.setAdapter(mPositionAdapter);
	}

	private List<TeacherModel> models;
	private MyTeacherModel myTeacherModel;
	private PersonalModel personalModel = new PersonalModel();

	public void setCountData(CommonalityModel commonalityModel) {
		if (commonalityModel.getTeacherModels() != null) {
			// Copies into a new list before removing duplicates, so the reply's own list is left
			// whole and lv_class, which uses it directly, still shows every row.
			models = new ArrayList<TeacherModel>();
			models.addAll(commonalityModel.getTeacherModels());
			models = removeDuplicate(models);
			mAdapter = new CopyClassAdapter(TeacherActivity.this, models);
			teacherposition.setAdapter(mAdapter);
		}
	}

	/**
	 * Keeps the first entry of each position_lang and removes later ones in place, returning the
	 * same list. j walks down from the end, so a removal never shifts an index not yet checked.
	 * For example, with positions [A,B,A,C,B], pass i=0 removes index 2 to give [A,B,C,B], and
	 * pass i=1 removes index 3 to give [A,B,C]. Empty and one-item lists come back unchanged. The
	 * cost grows with the square of the size.
	 */
	public static List<TeacherModel> removeDuplicate(List<TeacherModel> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getPosition_lang()
						.equals(list.get(i).getPosition_lang())) {
					list.remove(j);
				}
			}
		}
		return list;
	}

	private void setListView(CommonalityModel commonalityModel) {
		teacherModels = new ArrayList<TeacherModel>();
		teacherModels = commonalityModel.getTeacherModels();
		mClassAdapter = new ClassAdapter(this, teacherModels);
		lv_class.setAdapter(mClassAdapter);
	}

	private void setTeacherView(PersonalModel personalModel) {
		// Loads the avatar only when the URL is non-empty; otherwise the image view keeps its
		// layout default.
		if (personalModel.getUser_defined_avatar().length() > 0) {
			ImageLoader.getInstance().displayImage(
					personalModel.getUser_defined_avatar(), iv_lode);
		}
		if (personalModel.getUser_name() == null) {
			tv_teacher_name.setText("老师姓名");
		} else if (personalModel.getUser_name().length() > 8) {
			tv_teacher_name.setText(personalModel.getUser_name()
					.substring(0, 8) + "...");
		} else {
			tv_teacher_name.setText(personalModel.getUser_name());
		}
		// The field named for a staff number is filled with the user id.
		et_emt.setText(personalModel.getUser_id());
	}

	private void initContent() {
		list = new ArrayList<TeacherModel>();
		list2 = new ArrayList<TeacherModel>();
		lv_teacher = (MyListView) findViewById(R.id.lv_teacher);
		teacherposition = (MyListView) findViewById(R.id.text_teacherposition);
		soolview = (ScrollView) findViewById(R.id.soolview);
		// Starts the page at the top of the scroll view.
		soolview.scrollTo(0, 0);
		lv_class = (MyListView) findViewById(R.id.lv_class);
		iv_lode = (ImageView) findViewById(R.id.iv_lode);
		tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
		tv_teacher_name.getRootView().setBackgroundColor(
				android.R.color.white);
		et_emt = (TextView) findViewById(R.id.et_emt);
		tv_shool = (TextView) findViewById(R.id.tv_shool);

		lv_class.setFocusable(false);
		title_text_tv = (TextView) findViewById(R.id.title_text_tvs);
		title_text_tv.setText(R.string.geren_massage);
		title_left_btn = (TextView) findViewById(R.id.title_left_btn);
		title_left_btn.setText(R.string.action_backs);
		title_left_btn.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.nav_button_back_default, 0, 0, 0);
		linera = (LinearLayout) findViewById(R.id.linera);
		linear_phone = (LinearLayout) findViewById(R.id.linear_phone);
		linear_sms = (LinearLayout) findViewById(R.id.linear_sms);
		linear_phone.setOnClickListener(this);
		linear_sms.setOnClickListener(this);
		title_left_btn.setOnClickListener(this);
		tv_shool.setText(UesrInfo.getShoolName());
		iv_lode.setOnClickListener(this);
		// Expects the launching intent to carry extras. The model read here is what the chat
		// button sends on.
		myTeacherModel=(MyTeacherModel)getIntent().getExtras().getSerializable("MyTeacherModel");
	}

	private CopyClassAdapter mAdapter;
	private ClassAdapter mClassAdapter;
	private List<TeacherModel> teacherModels;
	private List<TeacherModel> list;
	private List<TeacherModel> list2;
	private ScrollView soolview;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:// 返回
			ScreenManager.getScreenManager().goBlackPage();
			finish();
			// Plays the slide-right exit animation in place of the default.
			overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		case R.id.iv_lode:
			// The viewer opens only when there is an avatar URL. It gets a one-element URL array
			// and position "1"; with no URL a message dialog is shown instead.
			if (!TextUtils.isEmpty(personalModel.getUser_defined_avatar())) {
				String[] avatar = new String[] { personalModel
						.getUser_defined_avatar() };
				Intent int_photo = new Intent(TeacherActivity.this,
						PhotoActivity.class);

				int_photo.putExtra("url", avatar);
				int_photo.putExtra("position", "1");
				ScreenManager.getScreenManager().StartPage(TeacherActivity.this,
						int_photo, true);
			} else {
				initMessage("抱歉,该用户无头像信息", TeacherActivity.this);
			}
			break;
		case R.id.linear_phone:// 打电话
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			// The number comes from the loaded PersonalModel.
			Uri uri = Uri.parse("tel:" + personalModel.getMobile());
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		case R.id.linear_sms:
			// 跳转对话窗口聊天界面
			Bundle b = new Bundle();
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", 1);
			// The title is built from the displayed name, which may already be cut to 8 characters
			// plus "...".
			intent.putExtra("chat_title", tv_teacher_name.getText().toString()
					+ "老师");
			intent.putExtra("chat_name", tv_teacher_name.getText().toString());
			// Passes the model under the key "myTeacherModel", which differs in case from the
			// "MyTeacherModel" key read in initContent.
			b.putSerializable("myTeacherModel", myTeacherModel);
			intent.putExtra("SingleChatMarker", "1");
			intent.putExtras(b);
			ScreenManager.getScreenManager().StartPage(TeacherActivity.this,
					intent, true);
			break;

		default:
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
		// Called by the Controller while the request runs; it shows the shared progress bar.
		showProgressBar(this);
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
		// Network-level failure gets the same handling as a non-zero status in showResult.
		if (!isSucceed) {
			showToast("数据获取失败");
			linera.setVisibility(View.GONE);
			iv_lode.setClickable(false);
		}
	}
}
