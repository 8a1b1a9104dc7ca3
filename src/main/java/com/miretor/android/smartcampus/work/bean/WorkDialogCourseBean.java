/*
 * Holds one course choice for the homework dialog: its id and the subjectname shown to the user.
 */
package com.miretor.android.smartcampus.work.bean;

/**
 * 一个科目选项(fastjson): id与科目名
 */
public class WorkDialogCourseBean {
	private String id;
	private String subjectname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubjectname() {
		return subjectname;
	}

	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}
}
