package com.miretor.android.smartcampus.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * 家长端后台替身(测试用)的学校数据部分, 由ParentsApi转来: 食谱20034(今天起第day天的菜)、班级课表50002(今天起第from_time周)、
 * 考试列表50003与孩子一次考试的成绩50004(名次按同一考试同一科目的分数算出)。数据取自parents.json的recipes、timetable、
 * exams、scores。应答中"img/"开头的图片地址由ParentsNotices.image提供(按名字算出颜色的纯色PNG)。
 */
public class ParentsSchool {
	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	private final ParentsApi api;
	private final JSONObject seed;

	ParentsSchool(ParentsApi api) {
		this.api = api;
		try (InputStream in = ParentsSchool.class.getResourceAsStream("parents.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 本部分的接口; 其他路径为null */
	String handle(String path, Map<String, String> p, JSONObject me) {
		switch (path) {
		case "api2.php/MobileApp/FoodRecipe/getRecipe":
			return recipe(p);
		case "api2.php/MobileApp/CourseReport/getCoursebyweek/":
			return timetable(p);
		case "api2.php/MobileApp/ScoreReport/gettestlist/": {
			JSONArray list = new JSONArray();
			for (JSONObject e : seed.getJSONArray("exams").toJavaList(JSONObject.class)) {
				if (e.getString("class_id").equals(p.get("class_id"))) {
					list.add(ParentsApi.obj("id", e.getString("id"), "title", e.getString("title"), "update_time", e.getString("update_time")));
				}
			}
			return ParentsApi.reply("0", list);
		}
		case "api2.php/MobileApp/ScoreReport/getScoreByStudent/":
			return scores(p);
		default:
			return null;
		}
	}

	private static Calendar today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** 星期一为0 */
	private static int weekday(Calendar c) {
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	private static String url(String v) {
		return v.startsWith("img/") ? ParentsNotices.host + v : v;
	}

	/** 学校的食谱按星期几排定(recipes[].week 1-7), 每次答一天: 今天起第day天 */
	private String recipe(Map<String, String> p) {
		JSONObject menu = null;
		for (JSONObject r : seed.getJSONArray("recipes").toJavaList(JSONObject.class)) {
			if (r.getString("school_id").equals(p.get("school_id"))) {
				menu = r;
			}
		}
		if (menu == null) {
			return ParentsApi.reply("0", null);
		}
		Calendar day = today();
		day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(p.getOrDefault("day", "0")));
		String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		JSONArray dishes = new JSONArray();
		for (JSONObject d : menu.getJSONArray("dishes").toJavaList(JSONObject.class)) {
			if (d.getIntValue("week") == weekday(day) + 1) {
				StringBuilder images = new StringBuilder();
				for (String img : d.getString("food_image").split(";")) {
					images.append(images.length() > 0 ? ";" : "").append(url(img));
				}
				dishes.add(ParentsApi.obj("id", date.replace("-", "") + d.getString("id"), "dinner_start", d.getString("dinner_start"),
						"dinner_end", d.getString("dinner_end"), "recipe_name", d.getString("recipe_name"), "food_image", images.toString()));
			}
		}
		JSONArray days = new JSONArray();
		days.add(ParentsApi.obj("day_week", date + " " + WEEK[weekday(day)], "day_time", date, "day_data", dishes));
		return ParentsApi.reply("0", ParentsApi.obj("logo", url(menu.getString("logo")), "recipe_data", days));
	}

	/** 班级的课表每周相同(timetable[].days: 周一至周日各节的课名, 空串为无课); 答今天起第from_time周的七天 */
	private String timetable(Map<String, String> p) {
		JSONObject table = null;
		for (JSONObject t : seed.getJSONArray("timetable").toJavaList(JSONObject.class)) {
			if (t.getString("class_id").equals(p.get("class_id"))) {
				table = t;
			}
		}
		if (table == null) {
			return ParentsApi.reply("0", null);
		}
		Calendar day = today();
		day.add(Calendar.WEEK_OF_YEAR, Integer.parseInt(p.getOrDefault("from_time", "0")));
		day.add(Calendar.DAY_OF_MONTH, -weekday(day));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String from = f.format(day.getTime());
		JSONArray times = table.getJSONArray("times");
		JSONArray data = new JSONArray();
		for (int i = 0; i < 7; i++) {
			JSONArray names = table.getJSONArray("days").getJSONArray(i);
			JSONArray courses = new JSONArray();
			for (int j = 0; j < names.size(); j++) {
				courses.add(ParentsApi.obj("time_quantum_start", times.getString(j), "name", names.getString(j)));
			}
			data.add(ParentsApi.obj("day", String.valueOf(day.get(Calendar.DAY_OF_MONTH)), "week", WEEK[i], "courses", courses));
			if (i < 6) {
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		return ParentsApi.reply("0", ParentsApi.obj("current_time", String.valueOf(System.currentTimeMillis() / 1000), "from_time", from,
				"to_time", f.format(day.getTime()), "course_data", data));
	}

	/** 孩子在一次考试中各科的分数; 名次为同一考试同一科目中分数更高的人数加一 */
	private String scores(Map<String, String> p) {
		JSONObject child = api.students.get(p.get("student_id"));
		JSONArray all = seed.getJSONArray("scores");
		JSONArray list = new JSONArray();
		for (JSONObject s : all.toJavaList(JSONObject.class)) {
			if (child != null && s.getString("report_id").equals(p.get("report_id")) && s.getString("student_id").equals(p.get("student_id"))) {
				int rank = 1;
				for (JSONObject o : all.toJavaList(JSONObject.class)) {
					if (o.getString("report_id").equals(s.getString("report_id")) && o.getString("course_name").equals(s.getString("course_name"))
							&& o.getDoubleValue("score") > s.getDoubleValue("score")) {
						rank++;
					}
				}
				list.add(ParentsApi.obj("student_name", child.getString("user_name"), "student_no", child.getString("student_id"),
						"course_name", s.getString("course_name"), "score", s.getString("score"), "rank", String.valueOf(rank)));
			}
		}
		return ParentsApi.reply("0", list);
	}
}
