/*
 * Serializable row of five public strings; score and rank are kept as text.
 */
package com.wk.parents.model;

import java.io.Serializable;

public class ReportModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String studentName;
	public String studentNo;
	public String courseName;
	public String score;
	public String rank;


}
