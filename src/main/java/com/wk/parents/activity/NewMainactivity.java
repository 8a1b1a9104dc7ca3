package com.wk.parents.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miretor.android.smartcampus.R;
import com.umeng.analytics.MobclickAgent;
import com.wk.controller.Controller;
import com.wk.db.sqlite.DbHelper;
import com.wk.interfaces.Qry;
import com.wk.parents.application.ParentsAssistantApplication;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.HttpUtils;
import com.wk.parents.https.Path;
import com.wk.parents.model.ClassModel;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.MyMessage;
import com.wk.parents.model.ShoolDeilModel;
import com.wk.parents.model.StudentModel;
import com.wk.parents.utils.UesrInfo;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录后的主页: "消息"页(各类通知一行, 未读数来自10012 getBaseData, 存于ZXTMESSAGE表)、
 * 通讯录入口和"我"页(我的孩子、修改密码、新消息设置、关于、退出登录)。
 */
public class NewMainactivity extends BaseActivity implements Qry, OnClickListener {
	/** 班级群是否开放("1"为开放), 聊天页据此决定能否发群消息 */
	public static String isClose = "0";

	/** 消息行: 类型码、名称、图标、打开的页面(该页面在构建中时才能打开) */
	private static final String[][] ROWS = {
			{ "11", "消息中心", "home_icon_message", "MassageActivity" },
			{ "1", "学生作业", "home_icon_teacher", "StudentActivity" },
			{ "2", "家长通知", "home_icon_parentsnotice", "PatriarchActivity" },
			{ "4", "学校简介", "home_icon_school", "ShoolActivity" },
			{ "21", "每周食谱", "home_icon_recipe", "ClassMenuActivity" },
			{ "23", "课程表", "home_icon_schedule", "SchedulesActivity" },
			{ "23", "成绩单", "home_icon_score", "StudentReportActivity" },
			{ "12", "助学通团队", "home_icon_eoopen", "NewTeamActivity" } };

	private TextView title_text_tv, tab_massage, tab_contacts, tab_me;
	private View layout_massage, layout_me;
	private ListView lv_massage;
	private final List<Map> rows = new ArrayList<Map>();
	private final MessageAdapter adapter = new MessageAdapter();
	private DbHelper dbHelper;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.wk.zxt.com.push")) {
				loadRows();
			} else if (action.equals("action.wk.zxt.com.gobackMassage")) {
				showTab("1".equals(intent.getStringExtra("index")) ? 1 : 0);
			} else {
				doQuery();
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_newmain);
		dbHelper = DbHelper.getInstance(this);
		title_text_tv = (TextView) findViewById(R.id.title_text_tv);
		tab_massage = (TextView) findViewById(R.id.tab_massage);
		tab_contacts = (TextView) findViewById(R.id.tab_contacts);
		tab_me = (TextView) findViewById(R.id.tab_me);
		layout_massage = findViewById(R.id.layout_massage);
		layout_me = findViewById(R.id.layout_me);
		lv_massage = (ListView) findViewById(R.id.lv_massage);
		lv_massage.setAdapter(adapter);
		lv_massage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(ROWS[position][3]);
			}
		});
		for (int id : new int[] { R.id.tab_massage, R.id.tab_contacts, R.id.tab_me, R.id.rl_child, R.id.rl_updatepass, R.id.rl_voice, R.id.rl_about, R.id.btn_logout })
			findViewById(id).setOnClickListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.wk.zxt.com.push");
		filter.addAction("action.wk.zxt.com.gobackMassage");
		filter.addAction("action.wk.zxt.com.RefreshReceiver");
		registerReceiver(receiver, filter);
		createRows();
		loadRows();
		showTab(0);
		doQuery();
	}

	/** 本用户还没有的消息行写入ZXTMESSAGE */
	private void createRows() {
		String me = UesrInfo.getAccount();
		for (String[] row : ROWS) {
			Map<String, Object> where = new LinkedHashMap<String, Object>();
			where.put("user_id", me);
			where.put("message_id", row[0]);
			where.put("message_name", row[1]);
			if (dbHelper.getdataNull("ZXTMESSAGE", where, where).isEmpty()) {
				Map<String, Object> values = new LinkedHashMap<String, Object>(where);
				values.put("message_icon", row[2]);
				values.put("message_num", "0");
				values.put("message_detail", "");
				values.put("message_time", "");
				values.put("message_type", row[0]);
				dbHelper.CreateData("ZXTMESSAGE", values);
			}
		}
	}

	/** 从ZXTMESSAGE表读出各行的最新内容与未读数 */
	private void loadRows() {
		rows.clear();
		for (String[] row : ROWS) {
			Map<String, Object> where = new LinkedHashMap<String, Object>();
			where.put("user_id", UesrInfo.getAccount());
			where.put("message_name", row[1]);
			Map<String, Object> columns = new LinkedHashMap<String, Object>();
			for (String c : new String[] { "message_num", "message_detail", "message_time" })
				columns.put(c, null);
			List<Map> found = dbHelper.getdataNull("ZXTMESSAGE", where, columns);
			rows.add(found.isEmpty() ? columns : found.get(0));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("account", UesrInfo.getAccount());
		new Controller(this, this, false, false).onPost(new HttpQry(10012, Path.getBaseData, params));
	}

	@Override
	public void showSuggestMsg() {
	}

	@Override
	public void isSucceed(int id, boolean isSucceed) {
	}

	@Override
	public void showResult(int id, Object obj) {
		CommonalityModel model = (CommonalityModel) obj;
		if (id != 10012 || !"0".equals(model.getStatus()))
			return;
		StudentModel student = model.getStudentModel();
		ShoolDeilModel school = model.getShoolDeilModel();
		ClassModel classModel = model.getClassModel();
		if (student != null) {
			UesrInfo.child_name = student.getUser_name();
			UesrInfo.child_account = student.getStudent_id();
		}
		UesrInfo.school_id = school == null ? null : school.getSchool_id();
		UesrInfo.child_school_name = school == null ? null : school.getSchool_name();
		UesrInfo.class_id = classModel == null ? null : classModel.getClass_id();
		UesrInfo.class_name = classModel == null ? null : classModel.getClass_name();
		UesrInfo.save();
		String me = UesrInfo.getAccount();
		for (MyMessage m : model.getSchoolMessages()) {
			if (!TextUtils.isEmpty(m.getLast_notification_abbr()))
				dbHelper.updateDataTitle(m.getType(), me, m.getLast_notification_abbr(), m.getLast_notification_send_time());
			dbHelper.updateDataNum(m.getType(), String.valueOf(m.getUnread_num()), me);
		}
		loadRows();
	}

	private void showTab(int index) {
		layout_massage.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		layout_me.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		tab_massage.setSelected(index == 0);
		tab_me.setSelected(index == 1);
		title_text_tv.setText(index == 0 ? tab_massage.getText() : tab_me.getText());
	}

	/** 打开com.wk.parents.activity中的页面; 不在构建中的页面不打开 */
	private void open(String screen) {
		try {
			Class<?> cls = Class.forName("com.wk.parents.activity." + screen);
			ScreenManager.getScreenManager().StartPage(this, new Intent(this, cls), true);
		} catch (ClassNotFoundException e) {
			// 该页面尚未加入
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_massage:
			showTab(0);
			break;
		case R.id.tab_me:
			showTab(1);
			break;
		case R.id.tab_contacts:
			open("GroupListActivity");
			break;
		case R.id.rl_child:
			open("ChildActivity");
			break;
		case R.id.rl_updatepass:
			open("UpdatepassActivity");
			break;
		case R.id.rl_voice:
			open("VoiceActivity");
			break;
		case R.id.rl_about:
			open("AboutActivity");
			break;
		case R.id.btn_logout:
			logout();
			break;
		default:
			break;
		}
	}

	/** 退出登录: 通知服务器, 退出聊天, 回到登录页 */
	private void logout() {
		RequestParams params = new RequestParams();
		params.put("account", UesrInfo.getAccount());
		params.put("session_key", UesrInfo.getKey());
		HttpUtils.post(Path.accountLogout, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
		ParentsAssistantApplication.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ScreenManager.getScreenManager().clearAllActivity();
						ScreenManager.getScreenManager().StartPage(NewMainactivity.this, new Intent(NewMainactivity.this, LoginActivity.class), false);
					}
				});
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && layout_me.getVisibility() == View.VISIBLE) {
			showTab(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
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

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_newmain_message, parent, false);
			Map row = rows.get(position);
			((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(getResources().getIdentifier(ROWS[position][2], "drawable", getPackageName()));
			((TextView) convertView.findViewById(R.id.tv_name)).setText(ROWS[position][1]);
			((TextView) convertView.findViewById(R.id.tv_detail)).setText(text(row.get("message_detail")));
			((TextView) convertView.findViewById(R.id.tv_time)).setText(text(row.get("message_time")));
			String num = text(row.get("message_num"));
			TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			tv_num.setText(num);
			tv_num.setVisibility(num.isEmpty() || num.equals("0") ? View.GONE : View.VISIBLE);
			return convertView;
		}

		private String text(Object o) {
			return o == null || "null".equals(o) ? "" : o.toString();
		}
	}
}
