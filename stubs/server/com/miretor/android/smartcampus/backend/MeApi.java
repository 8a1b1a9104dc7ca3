package com.miretor.android.smartcampus.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 后台服务替身(测试用)中"我"的接口: notice主机的公告列表 Notice/Mobile/mobileNoticeList(im=uid, st, et)。
 * 公告来自seed.json的"notices": 发给"to"中的帐号, 时间为今天往前daysAgo天的at时刻;
 * 应答{"status":0,"data":[{time(毫秒), title, content, is_read}]},从新到旧,取第st条到第et条之前;帐号不存在为-1。
 */
class MeApi {
	private static JSONArray notices;

	static String notice(Backend b, String path, Map<String, String> p) {
		if (!path.equals("Notice/Mobile/mobileNoticeList")) {
			return null;
		}
		Backend.Account a = b.account(String.valueOf(p.get("im")));
		if (a == null) {
			return new JSONObject(true).fluentPut("status", -1).fluentPut("data", "").toJSONString();
		}
		List<JSONObject> list = new ArrayList<>();
		for (Object o : seed()) {
			JSONObject n = (JSONObject) o;
			if (n.getJSONArray("to").contains(a.uid)) {
				long time = LocalDate.now().minusDays(n.getIntValue("daysAgo")).atTime(LocalTime.parse(n.getString("at")))
						.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
				list.add(new JSONObject(true).fluentPut("time", time).fluentPut("title", n.getString("title"))
						.fluentPut("content", n.getString("content")).fluentPut("is_read", n.getBooleanValue("read") ? "1" : "0"));
			}
		}
		list.sort((x, y) -> Long.compare(y.getLongValue("time"), x.getLongValue("time")));
		int st = Math.max(0, Math.min(number(p.get("st"), 0), list.size()));
		int et = Math.max(st, Math.min(number(p.get("et"), list.size()), list.size()));
		return new JSONObject(true).fluentPut("status", 0).fluentPut("data", list.subList(st, et)).toJSONString();
	}

	private static int number(String s, int none) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return none;
		}
	}

	private static synchronized JSONArray seed() {
		if (notices == null) {
			try (InputStream in = MeApi.class.getResourceAsStream("seed.json")) {
				notices = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("notices");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return notices;
	}
}
