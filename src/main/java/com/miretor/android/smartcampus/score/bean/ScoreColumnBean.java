/*
 * Holds one page of the bar chart as two parallel arrays: courseName[i] labels scoreValue[i], so
 * both arrays need the same length.
 */
package com.miretor.android.smartcampus.score.bean;

/**
 * 柱状图的一页: 课程名称和对应的成绩
 */
public class ScoreColumnBean {
	private String[] courseName;
	private double[] scoreValue;

	public String[] getCourseName() {
		return courseName;
	}
	public void setCourseName(String[] courseName) {
		this.courseName = courseName;
	}
	public double[] getScoreValue() {
		return scoreValue;
	}
	public void setScoreValue(double[] scoreValue) {
		this.scoreValue = scoreValue;
	}
}
