package com.miretor.android.smartcampus.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 家长端替身的通知部分(测试用), ParentsApi把会话有效的请求转来: 消息中心(20019)、学生作业(20020)、家长通知(20021)、
 * 学校动态(20008)、历史消息(20025)、一条学校通知(20018, 20026)、学校简介(20007)、助学通团队简介(20006)。
 * 通知是ParentsApi的notices(按type与receiver发给家长), 加上同目录parents_notices.json里的; 列表从新到旧,
 * 每页page_size条, last_notification_id之后为下一页; 列出的通知记为已读。
 * 应答中"img/"开头的值是本替身/parents/img/下的图片: 按名字算出颜色的纯色PNG(image)。
 */
public class ParentsNotices {
	/** 本替身的地址(如 http://127.0.0.1:端口/parents/), Backend启动时设置 */
	static String host = "";

	private final ParentsApi api;
	private final JSONObject team;

	ParentsNotices(ParentsApi api) {
		this.api = api;
		JSONObject seed;
		try (InputStream in = ParentsNotices.class.getResourceAsStream("parents_notices.json")) {
			seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		team = seed.getJSONObject("team");
		for (Object o : seed.getJSONArray("notices")) {
			api.notices.add((JSONObject) o);
		}
	}

	/** me为会话的家长; 不是这里的路径时为null */
	String handle(String path, Map<String, String> p, JSONObject me) {
		switch (path) {
		case "api.php/Notification/NotificationCenter/query":
			return list(me, "11", p, false, "id", "title", "content", "sign", "status", "sender_avatar");
		case "api.php/Notification/Homework/guardianQuery":
			return list(me, "1", p, false, "id", "title", "content", "sign", "sender_avatar", "send_time");
		case "api.php/Notification/Guardian/guardianQuery":
			return list(me, "2", p, false, "id", "title", "content", "sign", "sender_avatar", "send_time");
		case "api.php/Notification/School/receiverQuery":
			return list(me, "4", p, false, "id", "title", "content", "sign", "sender_avatar", "send_time");
		case "api.php/Notification/School/queryHistoryAsc":
			return list(me, "4", p, true, "id", "title", "content", "sign", "sender_avatar", "send_time");
		case "api.php/Notification/School/queryByNotificationId":
		case "api.php/Notification/School/queryBySenderNotificationId":
			for (JSONObject m : mine(me, "4")) {
				if (m.getString("id").equals(p.get("notification_id"))) {
					JSONArray data = new JSONArray();
					data.add(fields(m, "title", "content", "send_time", "attachments"));
					return ParentsApi.reply("0", data);
				}
			}
			return ParentsApi.reply("0", new JSONArray());
		case "api.php/SchoolBasicInfo/Basic/getSchoolInfo": {
			JSONObject s = api.schools.get(p.get("school_id"));
			return ParentsApi.reply(s == null ? "-1" : "0", s == null ? null : fields(s, "school_id", "school_name", "school_description", "school_logourl"));
		}
		case "SchoolBasicInfo/Basic/getZhuxuetongTeamInfo":
			return ParentsApi.reply("0", fields(team, "school_id", "school_name", "school_description", "school_logourl"));
		default:
			return null;
		}
	}

	/** 发给me的type类通知, 从新到旧 */
	private List<JSONObject> mine(JSONObject me, String type) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject m : api.notices) {
			if (m.getString("receiver").equals(me.getString("user_id")) && m.getString("type").equals(type)) {
				list.add(m);
			}
		}
		list.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("send_time")).thenComparingLong(m -> m.getLongValue("id")).reversed());
		return list;
	}

	/** 一页通知: last_notification_id之后的page_size条(asc时从旧到新) */
	private String list(JSONObject me, String type, Map<String, String> p, boolean asc, String... keys) {
		List<JSONObject> all = mine(me, type);
		if (asc) {
			Collections.reverse(all);
		}
		int from = 0;
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i).getString("id").equals(p.get("last_notification_id"))) {
				from = i + 1;
			}
		}
		int size = p.get("page_size") == null ? 10 : Integer.parseInt(p.get("page_size"));
		JSONArray data = new JSONArray();
		for (JSONObject m : all.subList(from, Math.min(all.size(), from + size))) {
			m.put("read", true);
			data.add(fields(m, keys));
		}
		return ParentsApi.reply("0", data);
	}

	/** 应答的一项: 只含keys, 缺的为"", 图片名换成地址 */
	private static JSONObject fields(JSONObject m, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) {
			Object v = m.get(k);
			if (v instanceof JSONArray || k.equals("attachments")) {
				JSONArray urls = new JSONArray();
				for (Object u : v == null ? new JSONArray() : (JSONArray) v) {
					urls.add(url(u.toString()));
				}
				o.put(k, urls);
			} else {
				o.put(k, v == null ? "" : url(v.toString()));
			}
		}
		return o;
	}

	private static String url(String v) {
		return v.startsWith("img/") ? host + v : v;
	}

	/** /parents/img/<名字>.png: 纯色的小图, 颜色由名字算出 */
	static void image(HttpExchange ex) throws IOException {
		try {
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Color c = new Color(ex.getRequestURI().getPath().hashCode() & 0x7f7f7f | 0x404040);
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					img.setRGB(x, y, c.getRGB());
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			ex.getResponseHeaders().set("Content-Type", "image/png");
			ex.sendResponseHeaders(200, png.size());
			try (OutputStream out = ex.getResponseBody()) {
				png.writeTo(out);
			}
		} finally {
			ex.close();
		}
	}
}
