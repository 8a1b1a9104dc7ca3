/*
 * Groups announcements under one day: time is the label text and not a timestamp, and arr holds
 * that day's items.
 */
package com.miretor.android.smartcampus.me.bean;

import java.util.List;

/**
 * 公告的一组:日期(今天、昨天、前天或年月日)和当天的公告
 */
public class AnnouncementTitleBean {
	private String time;
	private List<AnnouncementBean> arr;

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public List<AnnouncementBean> getArr() {
		return arr;
	}
	public void setArr(List<AnnouncementBean> arr) {
		this.arr = arr;
	}
}
