package com.miretor.android.smartcampus.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台服务替身(测试用)的作业部分: 班级、考试类型与科目(gradeclass/allJson),作业的发布与列表(homework/*)。
 * 科目(subjects)、考试类型(examtypes)按学校,作业(homework, days为发布于几天前)记在seed.json中;
 * 由Backend.host2转来,在其锁内执行。
 */
class WorkApi {

	private final Backend backend;
	final Map<Long, JSONArray> subjects = new HashMap<>();	// 学校id → {id, subjectname}
	final Map<Long, JSONArray> examTypes = new HashMap<>();	// 学校id → {id, examtypename, schoolid}
	final List<JSONObject> homework = new ArrayList<>();	// SubJsonBean的字段

	WorkApi(Backend backend) {
		this.backend = backend;
		JSONObject seed;
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Object o : seed.getJSONArray("schools")) {
			JSONObject j = (JSONObject) o;
			long id = j.getLongValue("id");
			JSONArray types = j.containsKey("examtypes") ? j.getJSONArray("examtypes") : new JSONArray();
			for (Object t : types) {
				((JSONObject) t).put("schoolid", String.valueOf(id));
			}
			subjects.put(id, j.containsKey("subjects") ? j.getJSONArray("subjects") : new JSONArray());
			examTypes.put(id, types);
		}
		for (Object o : seed.getJSONArray("homework")) {
			JSONObject h = (JSONObject) o;
			LocalDate day = LocalDate.now().minusDays(h.getIntValue("days"));
			h.put("startdate", day + " 08:00:00");
			h.put("enddate", day.plusDays(1) + " 09:30:00");
			homework.add(h);
		}
	}

	String host2(String path, Map<String, String> p) {
		switch (path) {
		case "gradeclass/allJson.jhtml": {
			Backend.Account a = backend.accounts.get(p.get("uid"));
			Backend.School s = a == null ? null : backend.schools.get(a.cid);
			if (s == null || !String.valueOf(s.id).equals(p.get("cid"))) {
				return Backend.env2(-1, "");
			}
			JSONArray gcs = new JSONArray();
			for (String id : a.depts) {
				JSONObject c = s.dept(id);
				if (c != null && c.getIntValue("level") == 3) {
					gcs.add(Backend.obj("gradeid", c.getString("parent"), "classid", id, "gradeclassname", c.getString("name")));
				}
			}
			return Backend.env2(0, Backend.obj("gcList", gcs.toJSONString(), "extypeList", examTypes.get(s.id).toJSONString(),
					"subList", subjects.get(s.id).toJSONString()));
		}
		case "homework/homeworkAddJson.jhtml": {
			JSONObject h = JSON.parseObject(p.get("homework"));
			Backend.Account t = h == null ? null : backend.accounts.get(h.getString("teacherid"));
			Backend.School s = t == null ? null : backend.schools.get(t.cid);
			if (s == null || t.identity != 1 || !String.valueOf(s.id).equals(h.getString("cid")) || !t.depts.contains(h.getString("hclassid"))
					|| course(s.id, h.getString("courseid")) == null || h.getString("content") == null) {
				return Backend.env2(-1, "");
			}
			homework.add(h);
			return Backend.env2(0, "");
		}
		case "homework/homeworkJson.jhtml":
		case "homework/studentHomeworkJson.jhtml": {
			boolean teacher = path.equals("homework/homeworkJson.jhtml");
			Backend.Account a = backend.accounts.get(p.get(teacher ? "teacherid" : "parentsid"));
			if (a == null) {
				return Backend.env2(-1, "");
			}
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject h : homework) {
				if (teacher ? h.getString("teacherid").equals(a.uid) : String.valueOf(a.cid).equals(h.getString("cid")) && a.depts.contains(h.getString("hclassid"))) {
					found.add(h);
				}
			}
			found.sort(Comparator.comparing((JSONObject h) -> h.getString("startdate")).reversed());
			JSONArray list = new JSONArray();
			for (JSONObject h : found) {
				Backend.Account t = backend.accounts.get(h.getString("teacherid"));
				list.add(Backend.obj("startdate", h.getString("startdate"), "enddate", h.getString("enddate"),
						"coursename", course(h.getLongValue("cid"), h.getString("courseid")), "teachername", t == null ? "" : t.trueName,
						"content", h.getString("content")));
			}
			return Backend.env2(0, list);
		}
		default:
			return null;
		}
	}

	/** 该学校id为id的科目名,没有则为null */
	private String course(long cid, String id) {
		for (Object o : subjects.getOrDefault(cid, new JSONArray())) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return ((JSONObject) o).getString("subjectname");
			}
		}
		return null;
	}
}
