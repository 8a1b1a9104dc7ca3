package com.miretor.android.smartcampus.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 后台服务替身(测试用)的作业部分: 班级、考试类型与科目(gradeclass/allJson)。
 * 科目(subjects)和考试类型(examtypes)按学校记在seed.json中;由Backend.host2转来,在其锁内执行。
 */
class WorkApi {

	private final Backend backend;
	final Map<Long, JSONArray> subjects = new HashMap<>();	// 学校id → {id, subjectname}
	final Map<Long, JSONArray> examTypes = new HashMap<>();	// 学校id → {id, examtypename, schoolid}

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
		default:
			return null;
		}
	}
}
