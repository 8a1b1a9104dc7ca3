/*
 * Three plain fields with matching getters and setters and no checks; an unset IDENTITY reads as
 * 0, while USER_ID and SESSION_KEY stay null until set.
 */
package com.miretor.android.smartcampus.user.bean;

/**
 * 
 * 登录接口返回的数据
 * 
 * @file LoginBean.java
 * @package com.miretor.android.smartcampus.user.bean
 */
public class LoginBean {
	private int  IDENTITY; //用户性质
	private String USER_ID;//用户id
	private String SESSION_KEY;//sessionkey
	
	public int getIDENTITY() {
		return IDENTITY;
	}
	public void setIDENTITY(int iDENTITY) {
		IDENTITY = iDENTITY;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getSESSION_KEY() {
		return SESSION_KEY;
	}
	public void setSESSION_KEY(String sESSION_KEY) {
		SESSION_KEY = sESSION_KEY;
	}
}
