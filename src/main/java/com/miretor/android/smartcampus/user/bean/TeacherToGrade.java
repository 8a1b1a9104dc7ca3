/*
 * Holds one grade and class pair for the user, with both ids and both names as strings.
 * UserBaseInfoBean keeps a list of these in its arr field.
 */
package com.miretor.android.smartcampus.user.bean;

/**
 * 用户所在的年级、班级(GRADE_INFO)
 */
public class TeacherToGrade {
	private String GRADE_ID;
	private String CLASS_ID;
	private String GRADE_NAME;
	private String CLASS_NAME;

	public String getGRADE_ID() {
		return GRADE_ID;
	}
	public void setGRADE_ID(String gRADE_ID) {
		GRADE_ID = gRADE_ID;
	}
	public String getCLASS_ID() {
		return CLASS_ID;
	}
	public void setCLASS_ID(String cLASS_ID) {
		CLASS_ID = cLASS_ID;
	}
	public String getGRADE_NAME() {
		return GRADE_NAME;
	}
	public void setGRADE_NAME(String gRADE_NAME) {
		GRADE_NAME = gRADE_NAME;
	}
	public String getCLASS_NAME() {
		return CLASS_NAME;
	}
	public void setCLASS_NAME(String cLASS_NAME) {
		CLASS_NAME = cLASS_NAME;
	}
}
