package com.miretor.android.smartcampus.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台服务替身(测试用)的成绩部分: 录入(studentListJson, saveJson)、老师查分(teaListJson)、学生查分(stuScoreJson)。
 * 已有的成绩记在seed.json的scores中。学生是学校中身份为2(家长/学生)的帐号,按其所在班级(depts)归班;成绩按学生、考试类型和科目存放。
 * 考试类型和科目取自WorkApi(seed.json中各学校的examtypes, subjects);由Backend.host2转来,在其锁内执行。
 */
class ScoreApi {

	private final Backend backend;
	private final WorkApi work;
	private final Map<String, String> scores = new HashMap<>();	// uid|考试类型id|科目id → 成绩

	ScoreApi(Backend backend, WorkApi work) {
		this.backend = backend;
		this.work = work;
		JSONObject seed;
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Object o : seed.getJSONArray("scores")) {
			JSONObject j = (JSONObject) o;
			scores.put(key(j.getString("uid"), j.getString("examtype"), j.getString("subjectid")), j.getString("score"));
		}
	}

	String host2(String path, Map<String, String> p) {
		switch (path) {
		case "score/studentListJson.jhtml": {
			Backend.School s = backend.schools.get(number(p.get("schoolnumber")));
			if (s == null) {
				return Backend.env2(-1, "");
			}
			JSONArray arr = new JSONArray();
			for (Backend.Account a : students(s, p.get("classid"))) {
				String score = scores.get(key(a.uid, p.get("examtype"), p.get("subjectid")));
				arr.add(Backend.obj("uid", a.uid, "userno", a.userNo, "stuname", name(a), "score", score == null ? "" : score,
						"examtype", number(p.get("examtype")), "subjectid", p.get("subjectid")));
			}
			return Backend.env2(0, arr);
		}
		case "score/saveJson.jhtml": {
			JSONArray arr;
			try {
				arr = JSON.parseArray(p.get("score"));
			} catch (JSONException e) {
				arr = null;
			}
			if (arr == null) {
				return Backend.env2(-1, "");
			}
			for (Object o : arr) {
				JSONObject j = (JSONObject) o;
				String score = j.getString("score");
				if (!backend.accounts.containsKey(j.getString("uid")) || score != null && !score.isEmpty() && !score.matches("\\d+(\\.\\d+)?")) {
					return Backend.env2(-1, "");
				}
			}
			for (Object o : arr) {
				JSONObject j = (JSONObject) o;
				String score = j.getString("score");
				if (score != null && !score.isEmpty()) {
					scores.put(key(j.getString("uid"), j.getString("examtype"), j.getString("subjectid")), score);
				} else {	// an emptied score is taken back
					scores.remove(key(j.getString("uid"), j.getString("examtype"), j.getString("subjectid")));
				}
			}
			return Backend.env2(0, "");
		}
		case "score/teaListJson.jhtml": {
			Backend.School s = backend.schools.get(number(p.get("schoolnum")));
			if (s == null) {
				return Backend.env2(-1, "");
			}
			String subject = p.getOrDefault("subjectid", "0");
			JSONArray arr = new JSONArray();
			for (Backend.Account a : students(s, p.get("classid"))) {
				JSONArray list = new JSONArray();
				BigDecimal total = BigDecimal.ZERO;
				for (Object o : work.subjects.get(s.id)) {
					JSONObject sub = (JSONObject) o;
					if (subject.equals("0") || subject.equals(sub.getString("id"))) {
						String score = scores.get(key(a.uid, p.get("examtype"), sub.getString("id")));
						list.add(Backend.obj("coursename", sub.getString("subjectname"), "score", score == null ? "" : score));
						total = score == null ? total : total.add(new BigDecimal(score));
					}
				}
				arr.add(Backend.obj("uid", a.uid, "stuname", name(a), "stuno", a.userNo, "total", total, "list", list));
			}
			return Backend.env2(0, arr);
		}
		case "score/stuScoreJson.jhtml": {
			Backend.Account a = backend.accounts.get(p.get("uid"));
			if (a == null || !backend.schools.containsKey(a.cid)) {
				return Backend.env2(-1, "");
			}
			JSONArray arr = new JSONArray();
			for (Object t : work.examTypes.get(a.cid)) {
				JSONObject type = (JSONObject) t;
				JSONArray list = new JSONArray();
				BigDecimal total = BigDecimal.ZERO;
				for (Object o : work.subjects.get(a.cid)) {
					JSONObject sub = (JSONObject) o;
					String score = scores.get(key(a.uid, type.getString("id"), sub.getString("id")));
					if (score != null) {
						list.add(Backend.obj("coursename", sub.getString("subjectname"), "score", score));
						total = total.add(new BigDecimal(score));
					}
				}
				if (!list.isEmpty()) {
					arr.add(Backend.obj("examtype", type.getString("id"), "examtypename", type.getString("examtypename"), "total", total, "list", list));
				}
			}
			return Backend.env2(0, arr);
		}
		default:
			return null;
		}
	}

	/** 学校中某班的学生(身份2的成员) */
	private List<Backend.Account> students(Backend.School s, String classId) {
		List<Backend.Account> list = new ArrayList<>();
		for (Backend.Account a : backend.accounts.values()) {
			if (a.identity == 2 && a.cid == s.id && a.depts.contains(classId)) {
				list.add(a);
			}
		}
		return list;
	}

	private static String name(Backend.Account a) {
		return a.childName.isEmpty() ? a.trueName : a.childName;
	}

	private static String key(String uid, String examType, String subject) {
		return uid + "|" + number(examType) + "|" + subject;
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
