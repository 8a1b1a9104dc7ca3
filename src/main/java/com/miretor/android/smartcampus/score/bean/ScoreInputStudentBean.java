/*
 * Holds one student row in score entry. uid, userno and stuname come from the loaded student list,
 * while score, examtype and subjectid are set before submission. The score stays as entered text,
 * while examtype is an int code.
 */
package com.miretor.android.smartcampus.score.bean;

/**
 * 成绩录入的一个学生: 由studentListJson读入,录入成绩后整体提交给saveJson
 */
public class ScoreInputStudentBean {
	private String uid;
	private String userno;
	private String stuname;
	private String score;
	private int examtype;
	private String subjectid;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUserno() {
		return userno;
	}
	public void setUserno(String userno) {
		this.userno = userno;
	}
	public String getStuname() {
		return stuname;
	}
	public void setStuname(String stuname) {
		this.stuname = stuname;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public int getExamtype() {
		return examtype;
	}
	public void setExamtype(int examtype) {
		this.examtype = examtype;
	}
	public String getSubjectid() {
		return subjectid;
	}
	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}
}
