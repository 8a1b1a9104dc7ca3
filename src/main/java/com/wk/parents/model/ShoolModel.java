package com.wk.parents.model;

/**
 * One notice of a list (homework 20020, parent notices 20021, school news 20008, history 20025); field names are the JSON keys, send_time in milliseconds.
 */
public class ShoolModel {

	private String id;
	private String title;
	private String content;
	private String sender_avatar;
	private String sign;
	private String send_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSender_avatar() {
		return sender_avatar;
	}

	public void setSender_avatar(String sender_avatar) {
		this.sender_avatar = sender_avatar;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

}
