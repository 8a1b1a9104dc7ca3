/*
 * Holds a course name and its score, with the score kept as a string; StudentCourseScore reuses
 * this shape for student queries.
 */
package com.miretor.android.smartcampus.score.bean;

/**
 * 一门课程的成绩(成绩列表中list的一项)
 */
public class ScoreSearchTCourseBean {
	private String coursename;
	private String score;

	public String getCoursename() {
		return coursename;
	}
	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
}
