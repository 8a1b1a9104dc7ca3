package com.miretor.android.smartcampus.backend;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortevex.android.utils.SharedData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台服务的替身(测试用):一个HTTP服务(/host1/, /host2/, /notice/, /pic/)和两个TCP端口(SocketByteUtils的二进制协议),
 * 都在本机回环地址的空闲端口上;数据在内存中,由同目录的seed.json初始化。
 *
 * host1的应答为{"STATUS":n,"DATA":"json字符串"},host2为{"status":n,"data":...};socket应答为一行{"status":n,"data":"..."}。
 * 失败码: host1 -1 帐号不存在, -2 密码错误, -3 查无此学校/不是学校成员, -4 会话无效;
 * host2 -1 用户或学校不存在, 1 学校不在白名单, -3 部门不属于该学校;
 * socket 120 请求不完整, 121 验证码错误, 122 帐号不存在, 123 帐号已注册, 124 学校不存在。
 * 帐号的cid: 0 未加入学校, 1 等待审核, 其他为学校id。
 */
public class Backend {

	// seed.json中的数据
	public static final long SCHOOL_ID = 300001;		// 白名单学校(免费加入)
	public static final long PAY_SCHOOL_ID = 300002;	// 不在白名单(需付费)
	public static final String GRADE_ID = "3000010";
	public static final String CLASS1_ID = "3000011";
	public static final String CLASS2_ID = "3000012";
	public static final String PAY_CLASS_ID = "3000021";
	public static final String TEACHER = "13800000001", TEACHER_UID = "100001";
	public static final String PARENT = "13800000002", PARENT_UID = "100002";
	public static final String OUTSIDER = "13800000003", OUTSIDER_UID = "100003";	// 未加入学校
	public static final String OUTSIDER_TEACHER = "13800000004", OUTSIDER2 = "13800000005";	// 未加入学校的老师, 家长
	public static final String PASSWORD = "123456";
	public static final String PASSWORD_MD5 = "e10adc3949ba59abbe56e057f20f883e";

	private static final int REQ_REG = 1501010;
	private static final int REQ_MODIFY_PSW = 1505015;
	private static final int REQ_VERIFY_CODE = 1512030;
	private static final int REQ_JOIN = 5014011;

	/** 帐号(测试可直接读取) */
	public static class Account {
		public String uid;
		public String phone;
		public String password;		// 小写16进制MD5
		public int identity;		// 1 老师, 2 家长
		public String trueName;
		public String userNo;
		public int sex;
		public int managerType;
		public long cid;
		public List<String> depts = new ArrayList<>();
		public String nextPayTime = "";
		public String childName = "";
		public long pendingCid;		// 申请加入的学校
		public String pendingDept = "";
		public String applyMsg = "";
	}

	static class School {
		long id;
		String name, address, motto, description, tel, manager;
		boolean white;
		List<JSONObject> depts = new ArrayList<>();	// id, parent, name, level
		int infoVersion = 1, deptVersion = 1, memberVersion = 1;

		JSONObject dept(String id) {
			for (JSONObject d : depts) {
				if (d.getString("id").equals(id)) {
					return d;
				}
			}
			return null;
		}
	}

	static class Order {
		String no, kind, dept, msg;
		long cid;
		boolean paid;
	}

	private final Map<Long, School> schools = new LinkedHashMap<>();
	private final Map<String, Account> accounts = new LinkedHashMap<>();	// uid → 帐号
	private final Map<String, String> sessions = new HashMap<>();			// session_key → uid
	private final Map<String, String> codes = new HashMap<>();				// 手机号 → 验证码
	private final Map<String, Order> orders = new HashMap<>();				// uid → 未完成的订单
	private final Random random = new Random();
	private int orderNo = 0;
	/** 收到的每个HTTP请求的路径(供测试查看) */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	/** 家长端的接口(/parents/) */
	public final ParentsApi parents = new ParentsApi();
	/** 本进程中HTTP服务的端口: 家长端的Path只在进程中读一次地址, 所以每次启动用同一端口 */
	private static int httpPort;

	private final ExecutorService pool;
	private final HttpServer http;
	private final ServerSocket port1;	// 加入请求
	private final ServerSocket port2;	// 验证码、注册、修改密码

	private Backend() throws IOException {
		seed();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		InetAddress lo = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
		httpPort = http.getAddress().getPort();
		for (String prefix : new String[]{"/host1/", "/host2/", "/notice/", "/pic/", "/parents/"}) {
			http.createContext(prefix, ex -> serve(ex, prefix));
		}
		http.setExecutor(pool);
		http.start();
		port1 = new ServerSocket(0, 50, lo);
		port2 = new ServerSocket(0, 50, lo);
		listen(port1, true);
		listen(port2, false);
	}

	/** 在空闲端口上启动并载入seed.json */
	public static Backend start() {
		try {
			return new Backend();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		http.stop(0);
		try {
			port1.close();
			port2.close();
		} catch (IOException e) {
			// 已关闭
		}
		pool.shutdownNow();
	}

	/** 把应用的主机设置指向本替身 */
	public void pointApp(Context ctx) {
		String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		SharedData.addString(ctx, "http_host1", base + "host1/");
		SharedData.addString(ctx, "http_host2", base + "host2/");
		SharedData.addString(ctx, "http_host_pic", base + "pic/");
		SharedData.addString(ctx, "http_notice", base + "notice/");
		SharedData.addString(ctx, "socket_host", "127.0.0.1");
		SharedData.addString(ctx, "socket_port1", String.valueOf(port1.getLocalPort()));
		SharedData.addString(ctx, "socket_port2", String.valueOf(port2.getLocalPort()));
		for (String key : new String[]{"wk_open_api", "wk_public_server", "wk_file_server"}) {
			SharedData.addString(ctx, key, base + "parents");
		}
	}

	// ---------------- 供测试调用 ----------------

	/** 最近一次发给该手机号的验证码,没有则为null */
	public synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	/** 按手机号或uid查找帐号 */
	public synchronized Account account(String phoneOrUid) {
		Account a = accounts.get(phoneOrUid);
		if (a == null) {
			for (Account b : accounts.values()) {
				if (b.phone.equals(phoneOrUid)) {
					return b;
				}
			}
		}
		return a;
	}

	/** 该用户未付款的订单记为已付款,并给予其内容(入校申请或续费一年);没有未付订单时返回false */
	public synchronized boolean markPaid(String phoneOrUid) {
		Account a = account(phoneOrUid);
		Order o = a == null ? null : orders.get(a.uid);
		if (o == null || o.paid) {
			return false;
		}
		o.paid = true;
		LocalDate from = LocalDate.now();
		if (o.kind.equals("renew") && !a.nextPayTime.isEmpty() && LocalDate.parse(a.nextPayTime).isAfter(from)) {
			from = LocalDate.parse(a.nextPayTime);
		}
		a.nextPayTime = from.plusYears(1).toString();
		if (o.kind.equals("make")) {
			join(a, schools.get(o.cid), o.dept, o.msg);
		}
		return true;
	}

	/** 通过等待审核的加入申请: 帐号成为该学校的成员 */
	public synchronized boolean approve(String phoneOrUid) {
		Account a = account(phoneOrUid);
		School s = a == null ? null : schools.get(a.pendingCid);
		if (s == null || a.cid != 1) {
			return false;
		}
		a.cid = s.id;
		a.depts = new ArrayList<>();
		if (!a.pendingDept.isEmpty()) {
			a.depts.add(a.pendingDept);
		}
		a.pendingCid = 0;
		s.memberVersion++;
		return true;
	}

	/** 使所有会话失效 */
	public synchronized void forgetSessions() {
		sessions.clear();
		parents.endSessions();
	}

	// ---------------- 数据 ----------------

	private void seed() throws IOException {
		JSONObject seed;
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		for (Object o : seed.getJSONArray("schools")) {
			JSONObject j = (JSONObject) o;
			School s = new School();
			s.id = j.getLongValue("id");
			s.name = j.getString("name");
			s.address = j.getString("address");
			s.motto = j.getString("motto");
			s.description = j.getString("description");
			s.tel = j.getString("tel");
			s.manager = j.getString("manager");
			s.white = j.getBooleanValue("white");
			for (Object d : j.getJSONArray("depts")) {
				s.depts.add((JSONObject) d);
			}
			schools.put(s.id, s);
		}
		for (Object o : seed.getJSONArray("accounts")) {
			JSONObject j = (JSONObject) o;
			Account a = newAccount(j.getString("uid"), j.getString("phone"), j.getString("password"), j.getIntValue("identity"), j.getString("name"), j.getString("no"));
			a.sex = j.getIntValue("sex");
			a.cid = j.getLongValue("cid");
			a.depts.addAll(j.getJSONArray("depts").toJavaList(String.class));
			if (j.containsKey("child")) {
				a.childName = j.getJSONObject("child").getString("name");
			}
		}
	}

	private Account newAccount(String uid, String phone, String psw, int identity, String name, String no) {
		Account a = new Account();
		a.uid = uid;
		a.phone = phone;
		a.password = psw;
		a.identity = identity;
		a.trueName = name;
		a.userNo = no;
		accounts.put(uid, a);
		return a;
	}

	private void join(Account a, School s, String dept, String msg) {
		a.cid = 1;
		a.pendingCid = s.id;
		a.pendingDept = dept == null ? "" : dept;
		a.applyMsg = msg == null ? "" : msg;
	}

	private School school(String id) {
		try {
			return schools.get(Long.parseLong(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** account + session_key 对应的帐号 */
	private Account user(Map<String, String> p) {
		Account a = accounts.get(p.get("account"));
		return a != null && a.uid.equals(sessions.get(p.get("session_key"))) ? a : null;
	}

	// ---------------- HTTP ----------------

	private void serve(HttpExchange ex, String prefix) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(prefix.length());
			requests.add(path);
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String body;
			synchronized (this) {
				if (prefix.equals("/host1/")) {
					body = host1(path, p);
				} else if (prefix.equals("/host2/")) {
					body = host2(path, p);
				} else if (prefix.equals("/parents/")) {
					body = parents.handle(path, p);
				} else {
					body = null;
				}
			}
			if (body == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", (body.startsWith("<html") ? "text/html" : "application/json") + ";charset=UTF-8");
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		} finally {
			ex.close();
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			try {
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				p.put(k, v);
			}
		}
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** host1的外层: DATA为JSON字符串 */
	private static String env1(int status, Object data) {
		return obj("STATUS", status, "DATA", data == null ? "" : JSON.toJSONString(data)).toJSONString();
	}

	/** host2的外层 */
	private static String env2(int status, Object data) {
		return obj("status", status, "data", data).toJSONString();
	}

	private String host1(String path, Map<String, String> p) {
		switch (path) {
		case "Mobile/mobileLogin": {
			Account a = account(String.valueOf(p.get("account")));
			if (a == null) {
				return env1(-1, null);
			}
			if (!a.password.equalsIgnoreCase(String.valueOf(p.get("password")))) {
				return env1(-2, null);
			}
			String key = UUID.randomUUID().toString().replace("-", "");
			sessions.put(key, a.uid);
			return env1(0, obj("SESSION_KEY", key, "USER_ID", a.uid, "IDENTITY", a.identity));
		}
		case "Main/checkUserSessionKey":
			return env1(user(p) == null ? -4 : 0, null);
		case "Mobile/mobileGetEnterpriseVersion": {
			Account a = user(p);
			if (a == null) {
				return env1(-4, null);
			}
			School s = schools.get(a.cid);
			return env1(0, obj("COMPANY_ID", String.valueOf(a.cid),
					"ENTERPRISE_INFO_VERSION", s == null ? 0 : s.infoVersion,
					"ENTERPRISE_DEPT_VERSION", s == null ? 0 : s.deptVersion,
					"ENTERPRISE_MEMBER_VERSION", s == null ? 0 : s.memberVersion));
		}
		case "Mobile/mobileGetUserInfoGrade": {
			Account a = user(p);
			if (a == null) {
				return env1(-4, null);
			}
			JSONArray grades = new JSONArray();
			School s = schools.get(a.cid);
			for (String id : s == null ? new ArrayList<String>() : a.depts) {
				JSONObject c = s.dept(id);
				JSONObject g = c == null ? null : s.dept(c.getString("parent"));
				if (g != null && c.getIntValue("level") == 3) {
					grades.add(obj("GRADE_ID", g.getString("id"), "CLASS_ID", c.getString("id"), "GRADE_NAME", g.getString("name"), "CLASS_NAME", c.getString("name")));
				}
			}
			return env1(0, obj("BIRTHDAY", "", "COMPANY_ID", String.valueOf(a.cid), "MANAGER_TYPE", String.valueOf(a.managerType),
					"HOBBY", "", "HOME_TOWN", 0, "IDENTITY", a.identity, "INDUSTRY", 0, "MAIL", "", "MOBILE", a.phone,
					"NEXT_PAY_TIME", a.nextPayTime, "SEX", a.sex, "SELF_SIGNATURE", "", "TRUE_NAME", a.trueName,
					"USER_ID", a.uid, "USER_NO", a.userNo, "GRADE_INFO", grades));
		}
		case "Mobile/mobileGetEnterpriseInfo": {
			if (!sessions.containsKey(p.get("session_key"))) {
				return env1(-4, null);
			}
			School s = school(p.get("company_id"));
			if (s == null) {
				return env1(-3, null);
			}
			return env1(0, obj("COMPANY_ADDRESS", s.address, "COMPANY_DESCRIPTION", s.description, "COMPANY_FAX", "",
					"COMPANY_LOGO", "", "COMPANY_NAME", s.name, "COMPANY_TEL", s.tel, "COMPANY_URL", "",
					"MANAGER", s.manager, "POSITION", 0, "SCHOOL_MOTO", s.motto));
		}
		case "Mobile/mobileGetEnterpriseDeptInfo": {
			if (!sessions.containsKey(p.get("session_key"))) {
				return env1(-4, null);
			}
			School s = school(p.get("company_id"));
			if (s == null) {
				return env1(-3, null);
			}
			JSONArray depts = new JSONArray();
			for (JSONObject d : s.depts) {
				depts.add(obj("DEPT_ID", d.getString("id"), "PARENT_DEPT_ID", d.getString("parent"), "DEPT_NAME", d.getString("name"), "LEVEL", d.getIntValue("level")));
			}
			return env1(0, obj("COMPANY_ID", String.valueOf(s.id), "ENTERPRISE_DEPTS", depts.toJSONString()));
		}
		case "Enterprise/getCompanyFrameAndAllUsers": {
			Account a = user(p);
			if (a == null) {
				return env1(-4, null);
			}
			School s = schools.get(a.cid);
			if (s == null) {
				return env1(-3, null);
			}
			JSONArray groups = new JSONArray();
			for (JSONObject d : s.depts) {
				String id = d.getString("id");
				JSONArray members = new JSONArray();
				for (Account m : accounts.values()) {
					if (m.cid == s.id && m.depts.contains(id)) {
						members.add(obj("DEPT_ID", id, "USER_ID", m.uid, "TRUE_NAME", m.trueName, "PHONE", m.phone, "IDENTITY", m.identity));
					}
				}
				groups.add(obj("DEPT_ID", id, "PARENT_DEPT_ID", d.getString("parent"), "DEPT_TYPE", d.getIntValue("level"),
						"DEPT_NAME", d.getString("name"), "DEPT_MEMBERS", members.toJSONString()));
			}
			return env1(0, groups);
		}
		default:
			return null;
		}
	}

	private String host2(String path, Map<String, String> p) {
		switch (path) {
		case "organ/syncBaseInfo.jhtml": {
			Account a = accounts.get(p.get("uid"));
			if (a == null) {
				return env2(-1, "");
			}
			if (p.containsKey("userno")) {
				a.userNo = p.get("userno");
			}
			if (p.containsKey("uname")) {
				a.trueName = p.get("uname");
			}
			return env2(0, "");
		}
		case "sch/CheckCidIsAvailable.jhtml": {
			School s = school(p.get("cid"));
			return env2(s == null ? -1 : s.white ? 0 : 1, "");
		}
		case "phone/freeJoinSchool.jhtml": {
			Account a = accounts.get(p.get("user_id"));
			School s = school(p.get("company_id"));
			String dept = p.getOrDefault("dept_id", "");
			if (a == null || s == null) {
				return env2(-1, "");
			}
			if (!s.white) {
				return env2(1, "");
			}
			if (!dept.isEmpty() && s.dept(dept) == null) {
				return env2(-3, "");
			}
			join(a, s, dept, p.get("apply_msg"));
			return env2(0, "");
		}
		case "pay/make.jhtml":
			return payPage("make", accounts.get(p.get("user_id")), school(p.get("company_id")), p);
		case "pay/renew.jhtml":
			return payPage("renew", accounts.get(p.get("user_id")), school(p.get("company_id")), p);
		case "renew/renewTimeJson.jhtml": {
			Account a = accounts.get(p.get("uid"));
			if (a == null) {
				return env2(-1, "");
			}
			return env2(0, a.nextPayTime.isEmpty() ? "0" : a.nextPayTime);
		}
		default:
			return null;
		}
	}

	/**
	 * 支付宝WAP页面: 未付款时显示订单;测试调用markPaid之后再次打开,显示含"wapsuccess"的成功页(订单随即结束)
	 */
	private String payPage(String kind, Account a, School s, Map<String, String> p) {
		if (a == null || s == null) {
			return html("<div id=\"error\">订单无效</div>");
		}
		Order o = orders.get(a.uid);
		if (o != null && o.paid && o.kind.equals(kind) && o.cid == s.id) {
			orders.remove(a.uid);
			return html("<input type=\"hidden\" id=\"wapsuccess\" value=\"" + o.no + "\"/><div>订单" + o.no + "付款成功</div>");
		}
		if (o == null || o.paid || !o.kind.equals(kind) || o.cid != s.id) {
			o = new Order();
			o.no = a.uid + "-" + (++orderNo);
			o.kind = kind;
			o.cid = s.id;
			orders.put(a.uid, o);
		}
		o.dept = p.getOrDefault("dept_id", "");
		o.msg = p.getOrDefault("apply_msg", "");
		return html("<div id=\"order\">订单号:" + o.no + "</div><div>" + s.name + (kind.equals("make") ? " 入校申请" : " 续费一年")
				+ "</div><div id=\"status\">等待付款</div>");
	}

	private static String html(String body) {
		return "<html><head><meta charset=\"utf-8\"><title>支付宝</title></head><body>" + body + "</body></html>";
	}

	// ---------------- socket ----------------

	private void listen(ServerSocket server, boolean join) {
		pool.execute(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					pool.execute(() -> talk(s, join));
				} catch (IOException e) {
					// 已关闭
				}
			}
		});
	}

	/** 包头20字节(小端): struct_id, package_size, package_no, send_time(long);应答为一行JSON */
	private void talk(Socket s, boolean join) {
		try (Socket socket = s) {
			socket.setSoTimeout(5000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[20];
			in.readFully(head);
			int size = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt(4);
			if (size < 20 || size > 4096) {
				return;
			}
			byte[] pkg = new byte[size];
			System.arraycopy(head, 0, pkg, 0, 20);
			in.readFully(pkg, 20, size - 20);
			String reply;
			synchronized (this) {
				reply = socketReply(ByteBuffer.wrap(pkg).order(ByteOrder.LITTLE_ENDIAN), join);
			}
			if (reply != null) {
				OutputStream out = socket.getOutputStream();
				out.write((reply + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (IOException | RuntimeException e) {
			// 请求不完整: 不应答
		}
	}

	private String socketReply(ByteBuffer b, boolean join) {
		int id = b.getInt(0);
		if (join != (id == REQ_JOIN)) {
			return null;
		}
		switch (id) {
		case REQ_VERIFY_CODE: {
			String phone = str(b, 20, 50);
			if (phone.isEmpty()) {
				return reply(120, "");
			}
			codes.put(phone, String.format("%04d", random.nextInt(10000)));
			return reply(0, "");
		}
		case REQ_REG: {
			String phone = str(b, 89, 119);
			String psw = str(b, 119, 199);
			if (phone.isEmpty() || psw.isEmpty()) {
				return reply(120, "");
			}
			if (account(phone) != null) {
				return reply(123, "");
			}
			long uid = 100000;
			for (String u : accounts.keySet()) {
				uid = Math.max(uid, Long.parseLong(u));
			}
			Account a = newAccount(String.valueOf(uid + 1), phone, psw, b.getInt(20), str(b, 44, 89), str(b, 24, 44));
			return reply(0, obj("user_id", a.uid).toJSONString());
		}
		case REQ_MODIFY_PSW: {
			String phone = str(b, 20, 50);
			String code = str(b, 50, 80);
			String psw = str(b, 80, b.capacity());
			Account a = account(phone);
			if (a == null) {
				return reply(122, "");
			}
			if (code.isEmpty() || !code.equals(codes.get(phone)) || psw.isEmpty()) {
				return reply(121, "");
			}
			codes.remove(phone);
			a.password = psw;
			return reply(0, "");
		}
		case REQ_JOIN: {
			Account a = accounts.get(String.valueOf(b.getLong(32)));
			School s = schools.get(b.getLong(20));
			if (a == null) {
				return reply(122, "");
			}
			if (s == null) {
				return reply(124, "");
			}
			long dept = b.getLong(40);
			join(a, s, dept == 0 ? "" : String.valueOf(dept), str(b, 48, 176));
			return reply(0, "");
		}
		default:
			return null;
		}
	}

	/** [start, end)中以0结尾的UTF-8字符串 */
	private static String str(ByteBuffer b, int start, int end) {
		end = Math.min(end, b.capacity());
		int n = start;
		while (n < end && b.get(n) != 0) {
			n++;
		}
		return new String(b.array(), start, n - start, StandardCharsets.UTF_8);
	}

	private static String reply(int status, String data) {
		return obj("status", status, "data", data).toJSONString();
	}
}
