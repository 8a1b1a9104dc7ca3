/*
 * Holds a homework submission, with every field a string: cid, hclassid, start and end dates,
 * content, and the teacher, course and grade ids. JSON.toJSONString serializes through the
 * getters, so a field without a getter would be left out of the output; every field here has one.
 */
package com.miretor.android.smartcampus.work.bean;

/**
 * 发布作业时提交的内容,由JSON.toJSONString写出(故有getter)
 */
public class SubJsonBean {
	private String cid;
	private String hclassid;
	private String startdate;
	private String enddate;
	private String content;
	private String teacherid;
	private String courseid;
	private String gradeid;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getHclassid() {
		return hclassid;
	}

	public void setHclassid(String hclassid) {
		this.hclassid = hclassid;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getGradeid() {
		return gradeid;
	}

	public void setGradeid(String gradeid) {
		this.gradeid = gradeid;
	}
}
