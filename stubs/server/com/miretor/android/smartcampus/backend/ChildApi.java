package com.miretor.android.smartcampus.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 家长端替身中宝宝资料与加入班级的接口(测试用; ParentsApi转来已登录的请求): 20003 上传凭证(文件服务器),
 * 20016 修改孩子资料, 20017 等 家长与孩子的关系, 20022 搜索学校, 20023 学校的年级与班级, 20024 申请加入班级
 * (存为待审核的申请, 并给家长一条消息中心的通知, status 4)。
 * 还有七牛上传的替身(Backend的/qiniu/): POST /qiniu/up?key=&amp;token= 以请求体为文件, 凭证须为20003发出的;
 * GET /qiniu/&lt;key&gt; 取回该文件。
 */
public class ChildApi {
	/** parents.json中孩子未加入班级的家长(密码ParentsApi.PASSWORD) */
	public static final String NO_CLASS = "13700000003";
	private static final String[] STUDENT_FIELDS = { "user_defined_avatar", "birthday", "province", "city", "district", "user_name", "user_sex", "address" };
	private final ParentsApi api;
	private final Map<String, String> tokens = new HashMap<>();					// upload_token → key
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();			// key → 文件
	/** 加入班级的申请: guardian_id, student_id, school_id, class_id, apply_msg, status(0 待审核) */
	public final List<JSONObject> applications = new ArrayList<>();

	ChildApi(ParentsApi api) {
		this.api = api;
	}

	/** 孩子的资料(供测试查看) */
	public JSONObject student(String id) {
		synchronized (api) {
			return api.students.get(id);
		}
	}

	/** 该家长收到的该类通知(供测试查看) */
	public List<JSONObject> notices(String userId, String type) {
		List<JSONObject> list = new ArrayList<>();
		synchronized (api) {
			for (JSONObject m : api.notices) {
				if (m.getString("receiver").equals(userId) && m.getString("type").equals(type)) {
					list.add(m);
				}
			}
		}
		return list;
	}

	/** 未知路径为null */
	String handle(String path, Map<String, String> p, JSONObject me) {
		switch (path) {
		case "PublicFileInterface/UploadToken/create": {
			String token = UUID.randomUUID().toString();
			String key = "avatar/" + me.getString("user_id") + "/" + UUID.randomUUID() + ".jpg";
			tokens.put(token, key);
			return ParentsApi.reply("0", ParentsApi.obj("key", key, "upload_token", token));
		}
		case "api.php/User/StudentInfo/modifyStudentInfo": {
			JSONObject s = myStudent(me, p.get("account"));
			if (s == null) {
				return ParentsApi.reply("010005", null);
			}
			for (String f : STUDENT_FIELDS) {
				if (p.containsKey(f)) {
					s.put(f, p.get(f));
				}
			}
			return ParentsApi.reply("0", null);
		}
		case "Student/Sgrelation/modifyStudentGuardianRelationByStudentAndGuardian":
		case "Student/Sgrelation/modifyStudentGuardianRelation": {
			JSONObject s = myStudent(me, p.get("student_id"));
			if (s == null || !me.getString("user_id").equals(p.get("guardian_id"))) {
				return ParentsApi.reply("010005", null);
			}
			s.put("family_role_name", p.get("family_role_name"));
			s.put("family_role_customer", p.containsKey("family_role_customer") ? p.get("family_role_customer") : "");
			return ParentsApi.reply("0", null);
		}
		case "api.php/SchoolBasicInfo/Basic/searchSchoolAndPaging":
			return search(p);
		case "api.php/SchoolClass/Class/getSchoolClassFrameInfo":
			return grades(p.get("school_id"));
		case "api.php/Notification/GuardianApplyJoin/apply":
			return apply(p, me);
		default:
			return null;
		}
	}

	/** 家长自己的孩子, 不是时为null */
	private JSONObject myStudent(JSONObject me, String id) {
		return id != null && id.equals(me.getString("student")) ? api.students.get(id) : null;
	}

	/** 名称含condition的学校, 只带fields中的字段; 没有时data为"" */
	private String search(Map<String, String> p) {
		String condition = p.get("condition") == null ? "" : p.get("condition");
		JSONArray found = new JSONArray();
		for (JSONObject s : api.schools.values()) {
			if (s.getString("school_name").contains(condition)) {
				JSONObject o = new JSONObject(true);
				for (String f : String.valueOf(p.get("fields")).split(",")) {
					if (s.containsKey(f)) {
						o.put(f, s.get(f));
					}
				}
				found.add(o);
			}
		}
		return ParentsApi.reply("0", found.isEmpty() ? null : found);
	}

	/** 学校的年级(按班级的grade分组), 每个年级的班级为class数组 */
	private String grades(String schoolId) {
		if (!api.schools.containsKey(schoolId)) {
			return ParentsApi.reply("010005", null);
		}
		Map<String, JSONArray> byGrade = new LinkedHashMap<>();
		for (JSONObject c : api.classes.values()) {
			if (c.getString("school_id").equals(schoolId)) {
				byGrade.computeIfAbsent(c.getString("grade"), g -> new JSONArray())
						.add(ParentsApi.obj("class_name", c.getString("class_name"), "class_id", c.getString("class_id"), "school_id", schoolId));
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, JSONArray> e : byGrade.entrySet()) {
			list.add(ParentsApi.obj("name", e.getKey(), "class", e.getValue()));
		}
		return ParentsApi.reply("0", ParentsApi.obj("list", list));
	}

	private String apply(Map<String, String> p, JSONObject me) {
		JSONObject s = myStudent(me, p.get("student_id"));
		JSONObject c = api.classes.get(p.get("class_id"));
		if (s == null || !me.getString("user_id").equals(p.get("guardian_id"))) {
			return ParentsApi.reply("010005", null);
		}
		if (c == null || !c.getString("school_id").equals(p.get("school_id"))) {
			return ParentsApi.reply("0", ParentsApi.obj("desc", "该班级不存在"));
		}
		for (JSONObject a : applications) {
			if (a.getString("student_id").equals(s.getString("id")) && a.getIntValue("status") == 0) {
				return ParentsApi.reply("0", ParentsApi.obj("desc", "您已提交过申请,请等待审核"));
			}
		}
		applications.add(ParentsApi.obj("guardian_id", me.getString("user_id"), "student_id", s.getString("id"), "school_id", c.getString("school_id"),
				"class_id", c.getString("class_id"), "apply_msg", p.get("apply_msg"), "status", 0));
		String school = api.schools.get(c.getString("school_id")).getString("school_name");
		api.notices.add(ParentsApi.obj("id", String.valueOf(api.notices.size() + 1), "type", "11", "receiver", me.getString("user_id"),
				"title", "加入班级申请", "content", s.getString("user_name") + "申请加入" + school + c.getString("class_name") + ",等待审核。",
				"sign", "处理人" + school, "status", "4", "sender_avatar", "", "send_time", System.currentTimeMillis() / 1000));
		return ParentsApi.reply("0", ParentsApi.obj("desc", "申请已提交,请等待老师审核"));
	}

	/** /qiniu/up 收下文件, /qiniu/&lt;key&gt; 取回文件 */
	void qiniu(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/qiniu/".length());
			byte[] body;
			if (path.equals("up")) {
				Map<String, String> q = new HashMap<>();
				// The key and token come from the query string and the file is the whole raw
				// request body, unlike Qiniu's form upload, which posts token, key and file as
				// multipart/form-data fields.
				for (String kv : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
					int i = kv.indexOf('=');
					q.put(kv.substring(0, Math.max(i, 0)), kv.substring(i + 1));
				}
				byte[] file = ex.getRequestBody().readAllBytes();
				String key;
				synchronized (api) {
					// Removing the token lets each token serve one upload only in this stub,
					// whereas a Qiniu upload token can be used for any number of uploads until its
					// deadline passes.
					key = tokens.remove(q.get("token"));
				}
				boolean ok = key != null && key.equals(q.get("key")) && file.length > 0;
				if (ok) {
					files.put(key, file);
				}
				// The reply here is success plus download_url, whereas Qiniu's default upload
				// reply is a JSON object holding the stored file's hash and key.
				body = ParentsApi.obj("success", ok, "download_url", ok ? "http://" + ex.getRequestHeaders().getFirst("Host") + "/qiniu/" + key : "")
						.toJSONString().getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			} else if (files.containsKey(path)) {
				body = files.get(path);
				ex.getResponseHeaders().set("Content-Type", "image/jpeg");
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} finally {
			ex.close();
		}
	}
}
