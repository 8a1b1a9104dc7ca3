/*
 * Holds one member of a department as read from that department's member JSON: department id, user
 * id, name, phone and an int identity code. The field and accessor names keep the upper-case JSON
 * keys.
 */
package com.miretor.android.smartcampus.contact.bean;

/**
 * 通讯录的成员(DEPT_MEMBERS中的一项):IDENTITY 1 老师, 2 学生
 */
public class ContactChildBean {
	private String DEPT_ID;
	private String USER_ID;
	private String TRUE_NAME;
	private String PHONE;
	private int IDENTITY;

	public String getDEPT_ID() {
		return DEPT_ID;
	}
	public void setDEPT_ID(String dEPT_ID) {
		DEPT_ID = dEPT_ID;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getTRUE_NAME() {
		return TRUE_NAME;
	}
	public void setTRUE_NAME(String tRUE_NAME) {
		TRUE_NAME = tRUE_NAME;
	}
	public String getPHONE() {
		return PHONE;
	}
	public void setPHONE(String pHONE) {
		PHONE = pHONE;
	}
	public int getIDENTITY() {
		return IDENTITY;
	}
	public void setIDENTITY(int iDENTITY) {
		IDENTITY = iDENTITY;
	}
}
