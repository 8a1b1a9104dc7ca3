/*
 * Holds one class's exam results for teacher views: a class number and name, three course scores,
 * a total, an item id and a checked flag. Every setter except setChecked passes its value through
 * ValidateUtils.isNullStr. When that check is true, the setter stores a default instead: "noData"
 * for the two strings and 0 for the numbers. Getters return what was stored.
 */
package com.miretor.android.smartcampus.score.bean;

import com.nortevex.android.utils.ValidateUtils;

public class ScoreTeacherBean {

	/**
	 * 参加考试的班级编号
	 */
	private String classNum;
	/**
	 * 参加考试的班级名称
	 */
	private String className;
	/**
	 * 第一科目成绩
	 */
	private double scoreTCourse1;
	/**
	 * 第二科目成绩
	 */
	private double scoreTCourse2;
	/**
	 * 第三科目成绩
	 */
	private double scoreTCourse3;
	/**
	 * 该班级参加所有考试的总分
	 */
	private double scoreTTotal;
	/**
	 * item id
	 */
	private int id;
	/**
	 * Selection flag, set directly with no default substitution; it is false until setChecked is
	 * called.
	 */
	private boolean checked;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		// The int is boxed to reach isNullStr; if the check is true, the id becomes 0.
		this.id = ValidateUtils.isNullStr(id) ? 0 : id;
	}	
	public String getClassNum() {
		return classNum;
	}
	public void setClassNum(String classNum) {
		this.classNum = ValidateUtils.isNullStr(classNum) ? "noData" : classNum;;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = ValidateUtils.isNullStr(className) ? "noData" : className;
	}
	
	public double getScoreTTotal() {
		return scoreTTotal;
	}
	public void setScoreTTotal(double scoreTTotal) {
		this.scoreTTotal = ValidateUtils.isNullStr(scoreTTotal) ? 0 : scoreTTotal;
	}
	public double getScoreTCourse1() {
		return scoreTCourse1;
	}
	public void setScoreTCourse1(double scoreTCourse1) {
		this.scoreTCourse1 = ValidateUtils.isNullStr(scoreTCourse1) ? 0 : scoreTCourse1;
	}
	public double getScoreTCourse2() {
		return scoreTCourse2;
	}
	public void setScoreTCourse2(double scoreTCourse2) {
		this.scoreTCourse2 = ValidateUtils.isNullStr(scoreTCourse2) ? 0 : scoreTCourse2;;
	}
	public double getScoreTCourse3() {
		return scoreTCourse3;
	}
	public void setScoreTCourse3(double scoreTCourse3) {
		this.scoreTCourse3 = ValidateUtils.isNullStr(scoreTCourse3) ? 0 : scoreTCourse3;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
