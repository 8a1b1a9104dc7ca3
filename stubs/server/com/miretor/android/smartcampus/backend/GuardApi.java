package com.miretor.android.smartcampus.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台替身中平安守护的接口(host2): 学校的年级与班级、班级学生的绑定状态、绑定学生卡/手表、设备的最后位置。
 * 设备与不在帐号中的学生由seed.json的"guard"初始化。班级的学生: 该班的家长/学生帐号, 然后是seed的学生。
 * 失败码: -1 用户或学校不存在, -3 班级不存在, -8 设备编号不存在(或该用户没有绑定设备), -9 设备已被绑定。
 */
class GuardApi {
	static class Device {
		String imei, uid, lat, lon;
	}

	private final Map<Long, Backend.School> schools;
	private final Map<String, Backend.Account> accounts;
	private final List<JSONObject> students = new ArrayList<>();	// uid, name, dept
	private final Map<String, Device> devices = new LinkedHashMap<>();	// imei → 设备

	GuardApi(Map<Long, Backend.School> schools, Map<String, Backend.Account> accounts) {
		this.schools = schools;
		this.accounts = accounts;
		JSONObject guard;
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			guard = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("guard");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Object o : guard.getJSONArray("students")) {
			students.add((JSONObject) o);
		}
		for (Object o : guard.getJSONArray("devices")) {
			JSONObject j = (JSONObject) o;
			Device d = new Device();
			d.imei = j.getString("imei");
			d.uid = j.getString("uid");
			d.lat = j.getString("lat");
			d.lon = j.getString("lon");
			devices.put(d.imei, d);
		}
	}

	/** 本类的接口, 其他路径为null */
	String host2(String path, Map<String, String> p) {
		switch (path) {
		case "gradeclass/gradeclassJsonNew.jhtml": {
			Backend.School s = school(p.get("cid"));
			if (s == null) {
				return env(-1, "");
			}
			JSONArray grades = new JSONArray();
			for (JSONObject g : s.depts) {
				if (g.getIntValue("level") == 2) {
					JSONArray classes = new JSONArray();
					for (JSONObject c : s.depts) {
						if (c.getString("parent").equals(g.getString("id"))) {
							classes.add(obj("id", c.getString("id"), "text", c.getString("name")));
						}
					}
					grades.add(obj("id", g.getString("id"), "text", g.getString("name"), "classes", classes));
				}
			}
			return env(0, grades);
		}
		case "guard/isbindDevice.jhtml": {
			JSONArray data = new JSONArray();
			if (p.containsKey("did")) {
				String did = p.get("did");
				Backend.School s = null;
				for (Backend.School t : schools.values()) {
					s = t.dept(did) != null ? t : s;
				}
				if (s == null) {
					return env(-3, "");
				}
				for (Backend.Account a : accounts.values()) {
					if (a.identity != 1 && a.cid == s.id && a.depts.contains(did)) {
						data.add(obj("flag", bound(a.uid) ? "1" : "0", "name", a.childName.isEmpty() ? a.trueName : a.childName, "uid", a.uid));
					}
				}
				for (JSONObject st : students) {
					if (st.getString("dept").equals(did)) {
						data.add(obj("flag", bound(st.getString("uid")) ? "1" : "0", "name", st.getString("name"), "uid", st.getString("uid")));
					}
				}
				return env(0, data);
			}
			Backend.Account a = accounts.get(p.get("uid"));
			if (a == null) {
				return env(-1, "");
			}
			for (Device d : devices.values()) {
				if (a.uid.equals(d.uid)) {
					data.add(obj("flag", "1", "imei", d.imei, "uid", a.uid));
				}
			}
			return env(0, data);
		}
		case "guard/bindDevice.jhtml": {
			Backend.Account a = accounts.get(p.get("uid"));
			Device d = devices.get(p.get("imei"));
			if (a == null) {
				return env(-1, "");
			}
			if (d == null) {
				return env(-8, "");
			}
			if (d.uid != null) {
				return env(-9, "");
			}
			d.uid = a.uid;
			return env(0, "");
		}
		case "guard/position.jhtml": {
			JSONArray data = new JSONArray();
			for (Device d : devices.values()) {
				if (d.uid != null && d.uid.equals(p.get("uid"))) {
					data.add(obj("lat", d.lat, "lon", d.lon));
				}
			}
			return data.isEmpty() ? env(-8, "") : env(0, data);
		}
		default:
			return null;
		}
	}

	private boolean bound(String uid) {
		for (Device d : devices.values()) {
			if (uid.equals(d.uid)) {
				return true;
			}
		}
		return false;
	}

	private Backend.School school(String id) {
		try {
			return schools.get(Long.parseLong(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	private static String env(int status, Object data) {
		return obj("status", status, "data", data).toJSONString();
	}
}
