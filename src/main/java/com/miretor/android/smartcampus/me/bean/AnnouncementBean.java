/*
 * Holds one announcement: title, time, content and read state, all strings, plus a boolean checked
 * flag used to mark selection. The read state is text, so comparisons against it are string
 * comparisons.
 */
package com.miretor.android.smartcampus.me.bean;

/**
 * 公告:标题、时间(毫秒,分组后为当天的时刻)、内容、是否已读("1"为已读)
 */
public class AnnouncementBean {
	private String title;
	private String time;
	private String content;
	private String is_read;
	private boolean checked;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIs_read() {
		return is_read;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
