/*
 * Holds one student's row in the teacher score table: uid, name, number, the total as a double,
 * and arr with one entry per course. Course scores are strings while the total is numeric.
 */
package com.miretor.android.smartcampus.score.bean;

import java.util.List;

/**
 * 老师查分的一行: 学生、各科成绩和总分
 */
public class ScoreSearchTBean {
	private String uid;
	private String stuname;
	private String stuno;
	private double total;
	private List<ScoreSearchTCourseBean> arr;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getStuname() {
		return stuname;
	}
	public void setStuname(String stuname) {
		this.stuname = stuname;
	}
	public String getStuno() {
		return stuno;
	}
	public void setStuno(String stuno) {
		this.stuno = stuno;
	}
	public double getTotal() {
		return total;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public List<ScoreSearchTCourseBean> getArr() {
		return arr;
	}
	public void setArr(List<ScoreSearchTCourseBean> arr) {
		this.arr = arr;
	}
}
