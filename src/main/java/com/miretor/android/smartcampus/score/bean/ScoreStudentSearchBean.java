/*
 * Holds one exam in a student's score record: examtype as a code string, examtypename for display,
 * the total as a double, and listArr with each course's score as a StudentCourseScore.
 */
package com.miretor.android.smartcampus.score.bean;

import java.util.List;

/**
 * 学生的一次考试: 考试类型、各科成绩和总分
 */
public class ScoreStudentSearchBean {
	private String examtype;
	private String examtypename;
	private double total;
	private List<StudentCourseScore> listArr;

	public String getExamtype() {
		return examtype;
	}
	public void setExamtype(String examtype) {
		this.examtype = examtype;
	}
	public String getExamtypename() {
		return examtypename;
	}
	public void setExamtypename(String examtypename) {
		this.examtypename = examtypename;
	}
	public double getTotal() {
		return total;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public List<StudentCourseScore> getListArr() {
		return listArr;
	}
	public void setListArr(List<StudentCourseScore> listArr) {
		this.listArr = listArr;
	}
}
