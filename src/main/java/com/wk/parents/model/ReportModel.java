package com.wk.parents.model;

/**
 * Public fields with no accessors. score and rank are strings, so they sort and compare as text.
 */
public class ReportModel {

	public String studentName;
	public String studentNo;
	public String courseName;
	public String score;
	public String rank;


}
