package com.miretor.android.smartcampus.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 家长端(com.wk)后台的替身(测试用), 由Backend的HTTP服务在/parents/下转来: 按请求路径分发(handle里的switch,
 * 新接口加一个case), 数据在内存中, 由同目录的parents.json初始化(guardians, students, schools, classes, notices)。
 * 应答为{"status":"0","data":...}; 失败码: -1 会话无效, 010005 帐号不存在, 010007 密码错误, 010009 已注册,
 * 010036 验证码错误, 010042 验证码不存在。
 */
public class ParentsApi {
	/** parents.json中的帐号(密码均为PASSWORD) */
	public static final String GUARDIAN = "13700000001", GUARDIAN_EIM = "600001", GUARDIAN_ID = "200001";
	public static final String NO_CHILD = "13700000002", NO_CHILD_ID = "200002";
	public static final String PASSWORD = "zxt2580";

	final Map<String, JSONObject> guardians = new LinkedHashMap<>();	// user_id → 家长(password为MD5)
	final Map<String, JSONObject> students = new LinkedHashMap<>();		// id → 孩子
	final Map<String, JSONObject> schools = new LinkedHashMap<>();
	final Map<String, JSONObject> classes = new LinkedHashMap<>();
	final List<JSONObject> notices = new ArrayList<>();					// type, receiver, title, content, send_time, read
	private final Map<String, String> sessions = new HashMap<>();		// session_key → user_id
	/** 宝宝资料、加入班级与七牛上传 */
	public final ChildApi child = new ChildApi(this);
	/** 班级群、联系人详情与助学通团队(ParentsChat) */
	public final ParentsChat chat;
	private final Map<String, String> codes = new HashMap<>();			// 手机号 → 验证码
	private final Random random = new Random();
	private int nextId = 200100;
	/** 通知、学校简介(ParentsNotices) */
	final ParentsNotices noticeApi = new ParentsNotices(this);
	/** 食谱、课表、考试成绩(ParentsSchool) */
	final ParentsSchool school = new ParentsSchool(this);

	ParentsApi() {
		JSONObject seed;
		try (InputStream in = ParentsApi.class.getResourceAsStream("parents.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Object o : seed.getJSONArray("guardians")) {
			JSONObject g = (JSONObject) o;
			g.put("password", md5(g.getString("password")));
			guardians.put(g.getString("user_id"), g);
		}
		index(seed.getJSONArray("students"), "id", students);
		index(seed.getJSONArray("schools"), "school_id", schools);
		index(seed.getJSONArray("classes"), "class_id", classes);
		for (Object o : seed.getJSONArray("notices")) {
			notices.add((JSONObject) o);
		}
		chat = new ParentsChat(this);
	}

	private static void index(JSONArray list, String key, Map<String, JSONObject> into) {
		for (Object o : list) {
			into.put(((JSONObject) o).getString(key), (JSONObject) o);
		}
	}

	// ---------------- 供测试调用 ----------------

	/** 最近一次发给该手机号的验证码, 没有则为null */
	public synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	/** 按手机号、助学通号或user_id查找家长 */
	public synchronized JSONObject guardian(String account) {
		for (JSONObject g : guardians.values()) {
			if (account.equals(g.getString("mobile")) || account.equals(g.getString("eim")) || account.equals(g.getString("user_id"))) {
				return g;
			}
		}
		return null;
	}

	/** 结束所有会话: 之后的请求得到status -1 */
	public synchronized void endSessions() {
		sessions.clear();
	}

	/** 未读的该类通知数 */
	public synchronized int unread(String userId, String type) {
		int n = 0;
		for (JSONObject m : notices) {
			if (m.getString("receiver").equals(userId) && m.getString("type").equals(type) && !m.getBooleanValue("read")) {
				n++;
			}
		}
		return n;
	}

	// ---------------- HTTP ----------------

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String reply(String status, Object data) {
		JSONObject o = new JSONObject(true);
		o.put("status", status);
		o.put("data", data == null ? "" : data);
		return o.toJSONString();
	}

	/** 会话对应的家长, 无效时为null */
	JSONObject user(Map<String, String> p) {
		return user(p.get("session_key"));
	}

	/** 会话key对应的家长, 无效时为null */
	public synchronized JSONObject user(String sessionKey) {
		String id = sessions.get(sessionKey);
		return id == null ? null : guardians.get(id);
	}


	/** path为/parents/之后的部分, 如 api.php/MobileApp/Guardian/guardianAccountLogin; 未知路径为null(404) */
	synchronized String handle(String path, Map<String, String> p) {
		switch (path) {
		case "api.php/User/Verify/getVerifyCodeByMobile": {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(p.get("mobile"), code);
			return reply("0", null);
		}
		case "api.php/MobileApp/Guardian/guardianAccountLogin":
			return login(p);
		case "api.php/MobileApp/Guardian/userRegister": {
			String bad = checkCode(p);
			if (bad != null) {
				return reply(bad, null);
			}
			if (guardian(p.get("mobile")) != null) {
				return reply("010009", null);
			}
			JSONObject g = new JSONObject(true);
			g.put("user_id", String.valueOf(nextId++));
			g.put("eim", String.valueOf(nextId + 400000));
			g.put("mobile", p.get("mobile"));
			g.put("password", p.get("password"));
			g.put("user_name", "");
			guardians.put(g.getString("user_id"), g);
			codes.remove(p.get("mobile"));
			return reply("0", obj("user_id", g.getString("user_id")));
		}
		case "api.php/MobileApp/Guardian/retrieveGuardianPassword": {
			String bad = checkCode(p);
			JSONObject g = guardian(p.get("mobile"));
			if (bad != null || g == null) {
				return reply(bad != null ? bad : "010005", null);
			}
			g.put("password", p.get("new_password"));
			codes.remove(p.get("mobile"));
			return reply("0", null);
		}
		case "appi.php/MobileApp/Guardian/accountLogout":
			sessions.remove(p.get("session_key"));
			return reply("0", null);
		default:
			break;
		}
		// 以下需要有效的会话
		JSONObject me = user(p);
		if (me == null) {
			return reply("-1", null);
		}
		switch (path) {
		case "api.php/User/GuardianInfo/modifyGuardianPassword":
			if (!me.getString("password").equals(p.get("now_password"))) {
				return reply("010007", null);
			}
			me.put("password", p.get("new_password"));
			return reply("0", null);
		case "api2.php/MobileApp/GuardianData/getBaseData":
			return baseData(me);
		default:
			String r = child.handle(path, p, me);
			r = r != null ? r : noticeApi.handle(path, p, me);
			r = r != null ? r : school.handle(path, p, me);
			return r != null ? r : chat.handle(path, p, me);
		}
	}

	private String checkCode(Map<String, String> p) {
		String code = codes.get(p.get("mobile"));
		return code == null ? "010042" : code.equals(p.get("verify_code")) ? null : "010036";
	}

	private String login(Map<String, String> p) {
		String account = String.valueOf(p.get("account"));
		JSONObject g = null;
		for (JSONObject c : guardians.values()) {
			if (account.equals("1".equals(p.get("account_type")) ? c.getString("mobile") : c.getString("eim"))) {
				g = c;
			}
		}
		if (g == null) {
			return reply("010005", null);
		}
		if (!g.getString("password").equals(p.get("password"))) {
			return reply("010007", null);
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, g.getString("user_id"));
		JSONObject data = obj("session_key", key, "guardian", guardianJson(g), "student", student(g));
		return reply("0", data);
	}

	JSONObject guardianJson(JSONObject g) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "user_id", "user_name", "user_sex", "user_avatar", "user_defined_avatar", "mobile", "address", "mail" }) {
			o.put(k, g.getString(k) == null ? "" : g.getString(k));
		}
		return o;
	}

	/** 家长的孩子, 连同所在班级与学校; 没有孩子时为null */
	JSONObject student(JSONObject g) {
		JSONObject s = g.getString("student") == null ? null : students.get(g.getString("student"));
		if (s == null) {
			return null;
		}
		JSONObject o = (JSONObject) s.clone();
		JSONObject c = classes.get(s.getString("class_id"));
		if (c != null) {
			o.put("class_name", c.getString("class_name"));
			o.put("school_id", c.getString("school_id"));
			o.put("school_name", schools.get(c.getString("school_id")).getString("school_name"));
		}
		return o;
	}

	private String baseData(JSONObject me) {
		JSONObject s = student(me);
		JSONObject c = s == null ? null : classes.get(s.getString("class_id"));
		JSONArray state = new JSONArray();
		Map<String, JSONObject> last = new LinkedHashMap<>();
		for (JSONObject m : notices) {
			if (m.getString("receiver").equals(me.getString("user_id"))) {
				JSONObject l = last.get(m.getString("type"));
				if (l == null || l.getLongValue("send_time") <= m.getLongValue("send_time")) {
					last.put(m.getString("type"), m);
				}
			}
		}
		for (JSONObject m : last.values()) {
			state.add(obj("type", m.getString("type"), "last_notification_abbr", m.getString("title"),
					"last_notification_send_time", m.getString("send_time"), "unread_num", unread(me.getString("user_id"), m.getString("type"))));
		}
		return reply("0", obj("student", s, "guardian", guardianJson(me), "school", c == null ? null : schools.get(c.getString("school_id")),
				"class", c, "notification_state", state));
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}
}
