/*
 * Holds one department of the contact list, and PARENT_DEPT_ID links it to its parent.
 * DEPT_MEMBERS arrives as raw JSON array text. The parsed members go into arr, so arr stays null
 * until a caller parses the text and calls setArr.
 */
package com.miretor.android.smartcampus.contact.bean;

import java.util.List;

/**
 * 通讯录的部门(组):DEPT_TYPE 1/2/3,DEPT_MEMBERS为成员的JSON数组字符串,解析后放入arr
 */
public class ContactGroupBean {
	private String DEPT_ID;
	private String PARENT_DEPT_ID;
	private int DEPT_TYPE;
	private String DEPT_NAME;
	/**
	 * This is the unparsed member array text; the fields in this class never convert it.
	 */
	private String DEPT_MEMBERS;
	/**
	 * Holds the parsed form of DEPT_MEMBERS, with one ContactChildBean per member.
	 */
	private List<ContactChildBean> arr;

	public String getDEPT_ID() {
		return DEPT_ID;
	}
	public void setDEPT_ID(String dEPT_ID) {
		DEPT_ID = dEPT_ID;
	}
	public String getPARENT_DEPT_ID() {
		return PARENT_DEPT_ID;
	}
	public void setPARENT_DEPT_ID(String pARENT_DEPT_ID) {
		PARENT_DEPT_ID = pARENT_DEPT_ID;
	}
	public int getDEPT_TYPE() {
		return DEPT_TYPE;
	}
	public void setDEPT_TYPE(int dEPT_TYPE) {
		DEPT_TYPE = dEPT_TYPE;
	}
	public String getDEPT_NAME() {
		return DEPT_NAME;
	}
	public void setDEPT_NAME(String dEPT_NAME) {
		DEPT_NAME = dEPT_NAME;
	}
	public String getDEPT_MEMBERS() {
		return DEPT_MEMBERS;
	}
	public void setDEPT_MEMBERS(String dEPT_MEMBERS) {
		DEPT_MEMBERS = dEPT_MEMBERS;
	}
	public List<ContactChildBean> getArr() {
		return arr;
	}
	public void setArr(List<ContactChildBean> arr) {
		this.arr = arr;
	}
}
