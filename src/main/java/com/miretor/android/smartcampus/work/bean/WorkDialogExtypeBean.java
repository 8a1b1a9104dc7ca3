/*
 * Plain data holder for one exam type: a numeric id, its display name and a school id string, with
 * getters and setters that do no checks.
 */
package com.miretor.android.smartcampus.work.bean;

public class WorkDialogExtypeBean {
private int id;
private String examtypename;
private String schoolid;
public int getId() {
	return id;
}
public void setId(int id) {
	this.id = id;
}
public String getExamtypename() {
	return examtypename;
}
public void setExamtypename(String examtypename) {
	this.examtypename = examtypename;
}
public String getSchoolid() {
	return schoolid;
}
public void setSchoolid(String schoolid) {
	this.schoolid = schoolid;
}



}
