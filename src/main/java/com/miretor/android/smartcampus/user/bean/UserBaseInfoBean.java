/*
 * Holds the user's base profile from the profile request. Most fields have only setters, so
 * parsing can fill them, but only MOBILE, TRUE_NAME, USER_NO and arr can be read back through this
 * class. MANAGER_TYPE, IDENTITY, INDUSTRY and SEX are int codes, HOME_TOWN is a long, and the rest
 * are strings.
 */
package com.miretor.android.smartcampus.user.bean;

import java.util.List;

/**
 * 用户基础信息(Mobile/mobileGetUserInfoGrade)
 */
public class UserBaseInfoBean {
	private String BIRTHDAY;
	private String COMPANY_ID;
	private int MANAGER_TYPE;
	private String HOBBY;
	/**
	 * Kept as a long, so values beyond the int range still fit.
	 */
	private long HOME_TOWN;
	private int IDENTITY;
	private int INDUSTRY;
	private String MAIL;
	private String MOBILE;
	/**
	 * Kept as text; this class does no date parsing.
	 */
	private String NEXT_PAY_TIME;
	private int SEX;
	private String SELF_SIGNATURE;
	private String TRUE_NAME;
	private String USER_ID;
	private String USER_NO;
	/**
	 * Holds the user's grade and class entries as TeacherToGrade items; it stays null until setArr
	 * is called.
	 */
	private List<TeacherToGrade> arr;

	public void setBIRTHDAY(String bIRTHDAY) {
		BIRTHDAY = bIRTHDAY;
	}
	public void setCOMPANY_ID(String cOMPANY_ID) {
		COMPANY_ID = cOMPANY_ID;
	}
	public void setMANAGER_TYPE(int mANAGER_TYPE) {
		MANAGER_TYPE = mANAGER_TYPE;
	}
	public void setHOBBY(String hOBBY) {
		HOBBY = hOBBY;
	}
	public void setHOME_TOWN(long hOME_TOWN) {
		HOME_TOWN = hOME_TOWN;
	}
	public void setIDENTITY(int iDENTITY) {
		IDENTITY = iDENTITY;
	}
	public void setINDUSTRY(int iNDUSTRY) {
		INDUSTRY = iNDUSTRY;
	}
	public void setMAIL(String mAIL) {
		MAIL = mAIL;
	}
	public String getMOBILE() {
		return MOBILE;
	}
	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}
	public void setNEXT_PAY_TIME(String nEXT_PAY_TIME) {
		NEXT_PAY_TIME = nEXT_PAY_TIME;
	}
	public void setSEX(int sEX) {
		SEX = sEX;
	}
	public void setSELF_SIGNATURE(String sELF_SIGNATURE) {
		SELF_SIGNATURE = sELF_SIGNATURE;
	}
	public String getTRUE_NAME() {
		return TRUE_NAME;
	}
	public void setTRUE_NAME(String tRUE_NAME) {
		TRUE_NAME = tRUE_NAME;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getUSER_NO() {
		return USER_NO;
	}
	public void setUSER_NO(String uSER_NO) {
		USER_NO = uSER_NO;
	}
	public List<TeacherToGrade> getArr() {
		return arr;
	}
	public void setArr(List<TeacherToGrade> arr) {
		this.arr = arr;
	}
}
