/*
 * Home screen after login, with a message tab, a contacts entry and a me tab. The message list
 * comes from the ZXTMESSAGE table: chat-session rows (single type -1, group type -2) come first,
 * then one fixed row per ROWS entry. chats counts the session rows, so a list position maps either
 * to a session or into SCREENS. doQuery posts 10012; its result saves child, school and class
 * data, writes titles and unread counts, then posts 30001. The 30001 class groups fill GROUPLIST
 * and set isClose. Receivers keep the rows current for pushes, chat messages and refresh
 * broadcasts.
 */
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
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.miretor.android.smartcampus.R;
import com.umeng.analytics.MobclickAgent;
import com.wk.controller.Controller;
import com.wk.db.sqlite.DbHelper;
import com.wk.interfaces.Qry;
import com.wk.parent.controller.HXSDKHelper;
import com.wk.parents.application.ParentsAssistantApplication;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.https.HttpQry;
import com.wk.parents.https.HttpUtils;
import com.wk.parents.https.Path;
import com.wk.parents.model.ClassModel;
import com.wk.parents.model.CommonalityModel;
import com.wk.parents.model.GroupListBean;
import com.wk.parents.model.GuardiansGroupModel;
import com.wk.parents.model.MyMessage;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.model.ShoolDeilModel;
import com.wk.parents.model.StudentModel;
import com.wk.parents.utils.CommonUtils;
import com.wk.parents.utils.UesrInfo;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

	/** 消息行: 类型码、名称、图标 */
	private static final String[][] ROWS = {
			{ "11", "消息中心", "home_icon_message" },
			{ "1", "学生作业", "home_icon_teacher" },
			{ "2", "家长通知", "home_icon_parentsnotice" },
			{ "4", "学校简介", "home_icon_school" },
			{ "21", "每周食谱", "home_icon_recipe" },
			{ "23", "课程表", "home_icon_schedule" },
			{ "23", "成绩单", "home_icon_score" },
			{ "12", "助学通团队", "home_icon_eoopen" } };
	/** 各消息行打开的页面 */
	private static final Class<?>[] SCREENS = { MassageActivity.class, StudentActivity.class, PatriarchActivity.class, ShoolActivity.class,
			ClassMenuActivity.class, SchedulesActivity.class, StudentReportActivity.class, NewTeamActivity.class };

	private TextView title_text_tv, tab_massage, tab_contacts, tab_me;
	private View layout_massage, layout_me;
	private ListView lv_massage;
	/**
	 * Maps read from ZXTMESSAGE, with session rows first and then the fixed rows in ROWS order;
	 * loadRows rebuilds the list from scratch.
	 */
	private final List<Map> rows = new ArrayList<Map>();
	private final MessageAdapter adapter = new MessageAdapter();
	private DbHelper dbHelper;
	/** 班级群(30001), 打开群聊行时交给聊天页 */
	private List<GroupListBean> groups = new ArrayList<GroupListBean>();
	/** 列表开头的聊天会话行数 */
	private int chats;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A push rereads the table at once, then fetches fresh counts from the server.
			if (action.equals("action.wk.zxt.com.push")) {
				loadRows();
				doQuery();
			} else if (action.equals("action.wk.zxt.com.gobackMassage")) {
				// index "1" shows the me tab; anything else shows the message tab.
				showTab("1".equals(intent.getStringExtra("index")) ? 1 : 0);
			} else if (action.equals("com.wk.huanxin.refreshMessage")) {
				// The extras go straight into chatRow; isNumGone "0" clears that session's unread
				// count.
				chatRow(intent.getStringExtra("get_id"), intent.getStringExtra("type"), intent.getStringExtra("ticker"), intent.getStringExtra("isNumGone"));
			} else {
				// The only other registered action, the refresh broadcast, just reruns the
				// base-data request.
				doQuery();
			}
		}
	};

	/** 聊天页不在前台时收到的消息(聊天页会截下这条有序广播) */
	private final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A group message is filed under its target group, and a single chat under its sender.
			EMMessage m = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			boolean group = m.getChatType() == EMMessage.ChatType.GroupChat;
			chatRow(group ? m.getTo() : m.getFrom(), group ? "-2" : "-1", CommonUtils.getMessageDigest(m, context), "1");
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
				// Positions below chats open a session; the rest index into SCREENS, which runs
				// parallel to ROWS. For example, with 2 sessions, position 3 opens SCREENS[1].
				if (position < chats) {
					openChat(rows.get(position));
					return;
				}
				open(SCREENS[position - chats]);
			}
		});
		for (int id : new int[] { R.id.tab_massage, R.id.tab_contacts, R.id.tab_me, R.id.rl_child, R.id.rl_updatepass, R.id.rl_voice, R.id.rl_about, R.id.btn_logout })
			findViewById(id).setOnClickListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.wk.zxt.com.push");
		filter.addAction("action.wk.zxt.com.gobackMassage");
		filter.addAction("action.wk.zxt.com.RefreshReceiver");
		filter.addAction("com.wk.huanxin.refreshMessage");
		// Both receivers are registered here and unregistered in onDestroy; the chat receiver
		// listens for the SDK's new-message action.
		registerReceiver(receiver, filter);
		registerReceiver(chatReceiver, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		// createRows must run before loadRows so each fixed row exists when it is read; doQuery
		// then replaces the local counts with the server's.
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
			// Existence is checked by user, type code and name; the name keeps apart the two rows
			// that share a type code.
			if (dbHelper.getdataNull("ZXTMESSAGE", where, where).isEmpty()) {
				// A new row copies the match keys and starts with zero unread and an empty detail
				// and time.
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
			// A missing row is shown using the column map with null values, which the adapter
			// prints as empty.
			List<Map> found = dbHelper.getdataNull("ZXTMESSAGE", where, columns);
			rows.add(found.isEmpty() ? columns : found.get(0));
		}
		// Each type's sessions are inserted at index 0. So single chats (-1) end up first, then
		// group chats (-2), then the fixed rows.
		for (String type : new String[] { "-2", "-1" }) {
			Map<String, Object> where = new LinkedHashMap<String, Object>();
			where.put("user_id", UesrInfo.getAccount());
			where.put("message_type", type);
			Map<String, Object> columns = new LinkedHashMap<String, Object>();
			for (String c : new String[] { "message_id", "message_name", "message_type", "message_num", "message_detail", "message_time" })
				columns.put(c, null);
			rows.addAll(0, dbHelper.getdataNull("ZXTMESSAGE", where, columns));
		}
		// Relies on exactly one entry per ROWS row from the first loop; for example, 11 rows with
		// 8 fixed gives 3 sessions.
		chats = rows.size() - ROWS.length;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void doQuery() {
		RequestParams params = new RequestParams();
		params.put("account", UesrInfo.getAccount());
		// The result returns to showResult with id 10012.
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
		// A successful 30001 result stores the groups and nothing else.
		if (id == 30001 && "0".equals(model.getStatus())) {
			saveGroups(model.getGroupListBeans());
			return;
		}
		// Only a successful 10012 goes on; anything else leaves the screen as it is.
		if (id != 10012 || !"0".equals(model.getStatus()))
			return;
		StudentModel student = model.getStudentModel();
		ShoolDeilModel school = model.getShoolDeilModel();
		ClassModel classModel = model.getClassModel();
		// Child name and account change only when a student came back, while school and class are
		// always overwritten, with null when missing.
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
		// Detail and time are written only when the abbreviation is non-empty, so an empty one
		// keeps the old text; the unread count is always overwritten.
		for (MyMessage m : model.getSchoolMessages()) {
			if (!TextUtils.isEmpty(m.getLast_notification_abbr()))
				dbHelper.updateDataTitle(m.getType(), me, m.getLast_notification_abbr(), m.getLast_notification_send_time());
			dbHelper.updateDataNum(m.getType(), String.valueOf(m.getUnread_num()), me);
		}
		loadRows();
		// Logs into chat when the SDK has no current user.
		if (!HXSDKHelper.getInstance().isLogined())
			ChatActivity.loginHXC();
		RequestParams params = new RequestParams();
		params.put("school_id", UesrInfo.getschool_id());
		params.put("user_id", me);
		params.put("version", "");
		// This request uses the school id saved just above; its result returns to showResult as
		// 30001.
		new Controller(this, this, false, false).onPost(new HttpQry(30001, Path.getGroupMembersByGuardian, params));
	}

	private void showTab(int index) {
		// Index 0 is the message tab and 1 the me tab; the contacts tab only opens another screen.
		layout_massage.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
		layout_me.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
		tab_massage.setSelected(index == 0);
		tab_me.setSelected(index == 1);
		title_text_tv.setText(index == 0 ? tab_massage.getText() : tab_me.getText());
	}

	private void open(Class<?> screen) {
		ScreenManager.getScreenManager().StartPage(this, new Intent(this, screen), true);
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
			open(GroupListActivity.class);
			break;
		case R.id.rl_child:
			open(ChildActivity.class);
			break;
		case R.id.rl_updatepass:
			open(UpdatepassActivity.class);
			break;
		case R.id.rl_voice:
			open(VoiceActivity.class);
			break;
		case R.id.rl_about:
			open(AboutActivity.class);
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
		// The server's reply is ignored, and the local logout below starts without waiting for it.
		HttpUtils.post(Path.accountLogout, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
		// On success, all screens are cleared on the UI thread and login opens; on error the user
		// stays on this screen.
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
		// Back on the me tab returns to the message tab instead of leaving.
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
		unregisterReceiver(chatReceiver);
		super.onDestroy();
	}

	/** 30001的班级群: 孩子班级的群开关给isClose, 群里的老师(100)和其他家长(200)写入GROUPLIST(搜索、转发用) */
	private void saveGroups(List<GroupListBean> list) {
		// A null list becomes empty, so chatName and openChat can always loop over groups.
		groups = list == null ? new ArrayList<GroupListBean>() : list;
		String me = UesrInfo.getAccount();
		Map<String, Object> mine = new LinkedHashMap<String, Object>();
		mine.put("log_id", me);
		// This user's GROUPLIST rows are deleted before rewriting, so each 30001 result replaces
		// the contacts instead of adding duplicates.
		dbHelper.deleteRow("GROUPLIST", mine);
		// isClose resets to "0", then takes the switch of the group whose class is the child's; if
		// no group matches, it stays "0".
		isClose = "0";
		for (GroupListBean g : groups) {
			if (g.getClass_id().equals(UesrInfo.getclassId()))
				isClose = g.getHuanxin_group_switch();
			if (g.getTeachersModels() != null)
				for (MyTeacherModel t : g.getTeachersModels())
					contact(g, "100", t.getUser_id(), t.getUser_name(), t.getUser_defined_avatar(), t.getMobile(), "position_lang", t.getPosition_lang());
			// Parent entries for this user are left out, so the user never appears in their own
			// contacts.
			if (g.getGuardiansGroupModels() != null)
				for (GuardiansGroupModel p : g.getGuardiansGroupModels())
					if (!me.equals(p.getGuardian_id()))
						contact(g, "200", p.getGuardian_id(), p.getGuardian_name(), p.getGuardian_avatar(), p.getGuardian_mobile(),
								"student_name", p.getStudent_name(), "student_icon", p.getStudent_icon(), "student_id", p.getStudent_id(),
								"family_role_name", p.getFamily_role_name(), "family_role_customer", p.getFamily_role_customer());
		}
	}

	/**
	 * more holds column and value pairs; null icon, mobile and extra values are stored as empty
	 * strings.
	 */
	private void contact(GroupListBean g, String type, String id, String name, String icon, String mobile, String... more) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("log_id", UesrInfo.getAccount());
		row.put("group_id", g.getHuanxin_group_id());
		row.put("group_name", g.getClass_name());
		row.put("user_id", id);
		row.put("user_name", name);
		row.put("user_icon", icon == null ? "" : icon);
		row.put("user_type", type);
		row.put("mobile", mobile == null ? "" : mobile);
		// Requires an even count; for example, 4 strings give 2 extra columns.
		for (int i = 0; i < more.length; i += 2)
			row.put(more[i], more[i + 1] == null ? "" : more[i + 1]);
		dbHelper.CreateData("GROUPLIST", row);
	}

	/** 聊天会话行: 没有则新建, 写入最新一条的摘要与时间; isNumGone为"0"(正在看这个会话)时未读清零, 否则加一 */
	private void chatRow(String id, String type, String ticker, String numGone) {
		String me = UesrInfo.getAccount();
		Map<String, Object> where = new LinkedHashMap<String, Object>();
		where.put("user_id", me);
		where.put("message_id", id);
		// An unknown session gets a new row named from groups or GROUPLIST, with its type and 0
		// unread.
		List<Map> found = dbHelper.getdataNull("ZXTMESSAGE", where, where);
		int num = 0;
		if (found.isEmpty()) {
			where.put("message_name", chatName(id));
			where.put("message_icon", "");
			where.put("message_num", "0");
			where.put("message_detail", "");
			where.put("message_time", "");
			where.put("message_type", type);
			dbHelper.CreateData("ZXTMESSAGE", where);
		} else {
			Map<String, Object> columns = new LinkedHashMap<String, Object>();
			columns.put("message_num", null);
			// For an existing row, the current unread text is parsed as an int; for example, "4"
			// becomes 5 below.
			num = Integer.parseInt(String.valueOf(dbHelper.getdataNull("ZXTMESSAGE", where, columns).get(0).get("message_num")));
		}
		// Detail and time are updated on every message, using the local time to the minute.
		dbHelper.updateDataTitle(id, me, ticker, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		// isNumGone "0" means the session is open and resets the count to 0; otherwise it becomes
		// num + 1, so a new row starts at 1.
		dbHelper.updateDataNum(id, "0".equals(numGone) ? "0" : String.valueOf(num + 1), me);
		// Reloading puts a new session row ahead of the fixed rows.
		loadRows();
	}

	/** 群名, 或联系人的名字 */
	private String chatName(String id) {
		// Tries the group's class name first, then the contact's name, and finally falls back to
		// the raw id.
		for (GroupListBean g : groups)
			if (id.equals(g.getHuanxin_group_id()))
				return g.getClass_name();
		String name = contactColumn(id);
		return name == null ? id : name;
	}

	/** GROUPLIST中联系人的一列(默认名字); 不在其中为null */
	private String contactColumn(String id, String... column) {
		Map<String, Object> where = new LinkedHashMap<String, Object>();
		where.put("log_id", UesrInfo.getAccount());
		where.put("user_id", id);
		Map<String, Object> columns = new LinkedHashMap<String, Object>();
		String c = column.length > 0 ? column[0] : "user_name";
		columns.put(c, null);
		List<Map> found = dbHelper.getdataNull("GROUPLIST", where, columns);
		// String.valueOf turns a stored null into the text "null".
		return found.isEmpty() ? null : String.valueOf(found.get(0).get(c));
	}

	/** 打开聊天会话行: 群聊带上群资料, 单聊按联系人身份(老师100, 家长200) */
	private void openChat(Map row) {
		String id = String.valueOf(row.get("message_id"));
		// Unread is cleared before opening; the list shows this after the next loadRows.
		dbHelper.updateDataNum(id, "0", UesrInfo.getAccount());
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("chat_activity", "1");
		intent.putExtra("chat_id", id);
		intent.putExtra("chat_title", String.valueOf(row.get("message_name")));
		// A group session passes -2 and, when found in groups, the group bean; a single chat
		// passes the GROUPLIST user_type, which is null for someone not listed there.
		if ("-2".equals(row.get("message_type"))) {
			intent.putExtra("chat_type", "-2");
			for (GroupListBean g : groups)
				if (id.equals(g.getHuanxin_group_id()))
					intent.putExtra("groupListBean", g);
		} else {
			intent.putExtra("chat_type", contactColumn(id, "user_type"));
		}
		ScreenManager.getScreenManager().StartPage(this, intent, true);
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
			// Session rows use a fixed group or single avatar; fixed rows look up their drawable
			// by the icon name in ROWS.
			boolean chat = position < chats;
			((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(chat ? ("-2".equals(row.get("message_type")) ? R.drawable.group_detail_icon : R.drawable.chat_avatar)
					: getResources().getIdentifier(ROWS[position - chats][2], "drawable", getPackageName()));
			((TextView) convertView.findViewById(R.id.tv_name)).setText(chat ? text(row.get("message_name")) : ROWS[position - chats][1]);
			((TextView) convertView.findViewById(R.id.tv_detail)).setText(text(row.get("message_detail")));
			((TextView) convertView.findViewById(R.id.tv_time)).setText(text(row.get("message_time")));
			String num = text(row.get("message_num"));
			TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			tv_num.setText(num);
			// The badge is hidden for an empty or zero count.
			tv_num.setVisibility(num.isEmpty() || num.equals("0") ? View.GONE : View.VISIBLE);
			return convertView;
		}

		private String text(Object o) {
			// Both null and the text "null" print as empty.
			return o == null || "null".equals(o) ? "" : o.toString();
		}
	}
}
