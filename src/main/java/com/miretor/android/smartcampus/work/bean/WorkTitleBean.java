/*
 * A plain holder with no logic: time keeps the group's day label as text, and arr holds the
 * homework entries listed under it.
 */
package com.miretor.android.smartcampus.work.bean;

import java.util.List;

/**
 * 作业列表的一组: 日期(今天/昨天/前天/yyyy-MM-dd)与当天的作业
 */
public class WorkTitleBean {
	private String time;
	private List<WorkBean> arr;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<WorkBean> getArr() {
		return arr;
	}

	public void setArr(List<WorkBean> arr) {
		this.arr = arr;
	}
}
