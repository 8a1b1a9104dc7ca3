/*
 * Holds one homework item for the list: start and end dates, course name, teacher name and
 * content, all kept as the strings received. fastjson fills the object through the setters, and
 * nothing in this class converts the dates.
 */
package com.miretor.android.smartcampus.work.bean;

/**
 * 一条作业(fastjson): 发布时间、截止时间、科目、老师、内容
 */
public class WorkBean {
	private String startdate;
	private String enddate;
	private String coursename;
	private String teachername;
	private String content;

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
