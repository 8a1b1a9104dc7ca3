/*
 * Data holder for a selection dialog that groups three lists (grade and class entries, exam types
 * and courses) with three string fields. It has plain getters and setters and does no checks. The
 * getters return the stored references, so edits to a returned list change this bean's contents.
 */
package com.miretor.android.smartcampus.work.bean;

import java.util.List;

public class GradeClassTypeBean {
private List<WorkDialogGradeBean> arrGc;
private List<WorkDialogExtypeBean> arrType; 
private List<WorkDialogCourseBean> arrCourse;
private String gcList;
private String extypeList;
private String subList;
public String getGcList() {
	return gcList;
}
public void setGcList(String gcList) {
	this.gcList = gcList;
}
public String getExtypeList() {
	return extypeList;
}
public void setExtypeList(String extypeList) {
	this.extypeList = extypeList;
}
public String getSubList() {
	return subList;
}
public void setSubList(String subList) {
	this.subList = subList;
}
public List<WorkDialogGradeBean> getArrGc() {
	return arrGc;
}
public void setArrGc(List<WorkDialogGradeBean> arrGc) {
	this.arrGc = arrGc;
}
public List<WorkDialogExtypeBean> getArrType() {
	return arrType;
}
public void setArrType(List<WorkDialogExtypeBean> arrType) {
	this.arrType = arrType;
}
public List<WorkDialogCourseBean> getArrCourse() {
	return arrCourse;
}
public void setArrCourse(List<WorkDialogCourseBean> arrCourse) {
	this.arrCourse = arrCourse;
}


}
