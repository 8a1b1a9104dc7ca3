/*
 * Holds one grade and class entry, with its ids and its display name stored as strings.
 */
package com.miretor.android.smartcampus.work.bean;

import com.nortevex.android.utils.ValidateUtils;

public class WorkDialogGradeBean {
	private String gradeid;
	private String gradeclassname;
	private String classid;
	public String getClassid() {
		return classid;
	}
	public void setClassid(String classid) {
		// Each setter stores the text "noData" when ValidateUtils.isNullStr flags the input. Each
		// getter still returns null until its setter has run.
		this.classid = ValidateUtils.isNullStr(classid) ? "noData" : classid;
	}
	public String getGradeclassname() {
		return gradeclassname;
	}
	public void setGradeclassname(String gradeclassname) {
		this.gradeclassname = ValidateUtils.isNullStr(gradeclassname) ? "noData" : gradeclassname;
	}
	public String getGradeid() {
		return gradeid;
	}
	public void setGradeid(String gradeid) {
		this.gradeid = ValidateUtils.isNullStr(gradeid) ? "noData" : gradeid;
	}



}
