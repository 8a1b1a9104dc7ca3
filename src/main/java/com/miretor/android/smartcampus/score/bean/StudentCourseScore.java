package com.miretor.android.smartcampus.score.bean;

/**
 * 学生查分中一门课程的成绩: 与老师查分的ScoreSearchTCourseBean相同
 */
public class StudentCourseScore extends ScoreSearchTCourseBean {
}
