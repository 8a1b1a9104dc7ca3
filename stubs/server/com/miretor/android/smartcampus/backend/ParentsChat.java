package com.miretor.android.smartcampus.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 家长端后台替身的班级群部分(测试用), 由ParentsApi转来: 30001 家长的班级群(老师、家长、群开关), 20013 老师详情,
 * 30002 家长详情, 20014 学生详情, 20001/20004/20005 助学通团队的消息列表与发送。数据由同目录的parents_chat.json
 * 初始化(老师、班里另一位家长与孩子、班级群、团队消息)。家长与老师同时是内存聊天(EMChatServer)的帐号,
 * 聊天密码为app登录聊天时所用的md5(md5(密码)); 班级群是其群组, 成员为该班的老师和家长。
 */
public class ParentsChat {
	/** 团队的帐号 */
	public static final String TEAM = "zxt";
	private final ParentsApi api;
	final Map<String, JSONObject> teachers = new LinkedHashMap<>();	// user_id → 老师(password为明文)
	final Map<String, JSONObject> groups = new LinkedHashMap<>();	// class_id → 班级群
	final List<JSONObject> team = new ArrayList<>();				// 助学通团队的消息, 先旧后新

	ParentsChat(ParentsApi api) {
		this.api = api;
		JSONObject seed;
		try (InputStream in = ParentsChat.class.getResourceAsStream("parents_chat.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Object o : seed.getJSONArray("teachers"))
			teachers.put(((JSONObject) o).getString("user_id"), (JSONObject) o);
		for (Object o : seed.getJSONArray("guardians")) {
			JSONObject g = (JSONObject) o;
			g.put("password", ParentsApi.md5(g.getString("password")));
			api.guardians.put(g.getString("user_id"), g);
		}
		for (Object o : seed.getJSONArray("students"))
			api.students.put(((JSONObject) o).getString("id"), (JSONObject) o);
		for (Object o : seed.getJSONArray("groups"))
			groups.put(((JSONObject) o).getString("class_id"), (JSONObject) o);
		for (Object o : seed.getJSONArray("team"))
			addTeam((JSONObject) o);
		EMChatServer.reset();
		sync();
	}

	// ---------------- 供测试调用 ----------------

	/** 另一位成员发一条文字: to为家长或老师的user_id, 或班级群的huanxin_group_id */
	public void say(String from, String to, String text) {
		boolean group = false;
		synchronized (api) {
			for (JSONObject g : groups.values())
				group |= g.getString("huanxin_group_id").equals(to);
		}
		EMChatServer.send(from, to, group, text);
	}

	/** 关闭(或打开)班级的群 */
	public void setGroupOpen(String classId, boolean open) {
		synchronized (api) {
			groups.get(classId).put("huanxin_group_switch", open ? "1" : "0");
		}
	}

	// ---------------- HTTP ----------------

	/** 帐号与班级群登记到内存聊天 */
	private void sync() {
		for (JSONObject t : teachers.values())
			EMChatServer.register(t.getString("user_id"), ParentsApi.md5(ParentsApi.md5(t.getString("password"))));
		for (JSONObject g : api.guardians.values())
			EMChatServer.register(g.getString("user_id"), ParentsApi.md5(g.getString("password")));
		for (JSONObject g : groups.values()) {
			List<String> members = new ArrayList<>();
			for (JSONObject t : teachers(g.getString("class_id")))
				members.add(t.getString("user_id"));
			for (JSONObject s : students(g.getString("class_id")))
				for (JSONObject p : guardians(s.getString("id")))
					members.add(p.getString("user_id"));
			EMChatServer.setGroup(g.getString("huanxin_group_id"), members);
		}
	}

	/** 需有效会话的请求; 不是这里的路径为null */
	String handle(String path, Map<String, String> p, JSONObject me) {
		sync();
		switch (path) {
		case "SchoolClass/Class/getGroupMembersByGuardian":
			return groupsOf(me);
		case "MobileApp/TeacherInfo/getTeacherDetails":
			return teacher(p.get("account"));
		case "MobileApp/Guardian/guardianInfo": {
			JSONObject g = api.guardians.get(p.get("account"));
			if (g == null)
				return ParentsApi.reply("010005", null);
			return ParentsApi.reply("0", ParentsApi.obj("guardian", pick(g, "user_id", "user_name", "mobile", "address", "user_defined_avatar"),
					"student", api.student(g)));
		}
		case "MobileApp/StudentInfo/getStudentDetails":
			return student(p.get("account"));
		case "api.php/Notification/ZhuxuetongTeam/query":
			return teamQuery(me, p);
		case "api.php/Notification/ZhuxuetongTeam/sendToZhuxuetongTeam": {
			JSONObject m = ParentsApi.obj("sender", me.getString("user_id"), "sender_name", me.getString("user_name"), "receiver", TEAM,
					"receiver_name", "助学通团队", "content", p.get("content") == null ? "" : p.get("content"),
					"attachments", p.get("attachment") == null ? "" : p.get("attachment"),
					"create_time", String.valueOf(System.currentTimeMillis() / 1000));
			addTeam(m);
			return ParentsApi.reply("0", null);
		}
		default:
			return null;
		}
	}

	private String groupsOf(JSONObject me) {
		JSONArray list = new JSONArray();
		JSONObject child = api.student(me);
		JSONObject g = child == null ? null : groups.get(child.getString("class_id"));
		if (g != null) {
			String classId = g.getString("class_id");
			JSONArray guardians = new JSONArray(), teachers = new JSONArray();
			for (JSONObject s : students(classId))
				for (JSONObject p : guardians(s.getString("id")))
					guardians.add(ParentsApi.obj("student_id", s.getString("id"), "student_name", s.getString("user_name"),
							"student_avatar", s.getString("user_defined_avatar"), "guardian_id", p.getString("user_id"),
							"guardian_name", p.getString("user_name"), "guardian_avatar", "", "guardian_mobile", p.getString("mobile"),
							"guardian_address", p.getString("address"), "family_role_name", s.getString("family_role_name"),
							"family_role_customer", s.getString("family_role_customer"), "mobile", p.getString("mobile")));
			for (JSONObject t : teachers(classId))
				teachers.add(pick(t, "user_id", "user_name", "user_defined_avatar", "mobile", "position", "position_lang", "course_id", "course_name"));
			list.add(ParentsApi.obj("class_id", classId, "class_name", api.classes.get(classId).getString("class_name"),
					"huanxin_group_id", g.getString("huanxin_group_id"), "huanxin_group_switch", g.getString("huanxin_group_switch"),
					"guardians", guardians, "teachers", teachers));
		}
		return ParentsApi.reply("0", ParentsApi.obj("version", "1", "list", list, "school_admin", new JSONArray()));
	}

	private String teacher(String id) {
		JSONObject t = teachers.get(id);
		if (t == null)
			return ParentsApi.reply("010005", null);
		JSONArray teach = new JSONArray();
		for (Object c : t.getJSONArray("classes"))
			teach.add(ParentsApi.obj("class_id", c, "class_name", api.classes.get(c).getString("class_name"),
					"course_name", t.getString("course_name"), "position_lang", t.getString("position_lang")));
		JSONObject school = api.schools.get(t.getString("school_id"));
		return ParentsApi.reply("0", ParentsApi.obj("teach", teach, "personal", pick(t, "user_id", "user_name", "user_defined_avatar", "mobile"),
				"school", arr(pick(school, "school_id", "school_name"))));
	}

	private String student(String id) {
		JSONObject s = api.students.get(id);
		if (s == null)
			return ParentsApi.reply("010005", null);
		JSONArray guardians = new JSONArray();
		for (JSONObject g : guardians(id))
			guardians.add(ParentsApi.obj("guardian_id", g.getString("user_id"), "user_name", g.getString("user_name"),
					"user_defined_avatar", "", "family_role_name", s.getString("family_role_name"),
					"family_role_customer", s.getString("family_role_customer"), "mobile", g.getString("mobile")));
		JSONObject c = api.classes.get(s.getString("class_id"));
		return ParentsApi.reply("0", ParentsApi.obj("guardian", guardians, "class", arr(pick(c, "class_id", "class_name")),
				"personal", pick(s, "user_name", "user_defined_avatar")));
	}

	/** 与团队的消息, 新的在前, 每页page_size条, 早于last_notification_id("0"为从最新起) */
	private String teamQuery(JSONObject me, Map<String, String> p) {
		String id = me.getString("user_id");
		long last = Long.parseLong(p.getOrDefault("last_notification_id", "0"));
		int size = Integer.parseInt(p.getOrDefault("page_size", "10"));
		JSONArray data = new JSONArray();
		for (int i = team.size() - 1; i >= 0 && data.size() < size; i--) {
			JSONObject m = team.get(i);
			if ((id.equals(m.getString("sender")) || id.equals(m.getString("receiver"))) && (last == 0 || m.getLongValue("id") < last))
				data.add(m);
		}
		for (JSONObject n : api.notices)
			if (n.getString("receiver").equals(id) && n.getString("type").equals("12"))
				n.put("read", true);
		return ParentsApi.reply("0", data);
	}

	private void addTeam(JSONObject m) {
		m.put("id", String.valueOf(team.size() + 1));
		for (String k : new String[] { "account_type", "read", "read_time", "action", "pushed", "push_time", "pushed_error_message", "is_deleted", "attachments" })
			if (!m.containsKey(k))
				m.put(k, "");
		m.put("update_time", m.getString("create_time"));
		team.add(m);
	}

	private List<JSONObject> teachers(String classId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject t : teachers.values())
			if (t.getJSONArray("classes").contains(classId))
				l.add(t);
		return l;
	}

	private List<JSONObject> students(String classId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject s : api.students.values())
			if (classId.equals(s.getString("class_id")))
				l.add(s);
		return l;
	}

	private List<JSONObject> guardians(String studentId) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject g : api.guardians.values())
			if (studentId.equals(g.getString("student")))
				l.add(g);
		return l;
	}

	private static JSONArray arr(Object o) {
		JSONArray a = new JSONArray();
		a.add(o);
		return a;
	}

	private static JSONObject pick(JSONObject o, String... keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys)
			r.put(k, o.getString(k) == null ? "" : o.getString(k));
		return r;
	}
}
