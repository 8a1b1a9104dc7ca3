/*
 * Holds one school department; LEVEL tells grades apart from classes. A grade's classes are
 * gathered into arr, which holds the same type, so the data forms a two-level tree, and
 * PARENT_DEPT_ID links a class to its grade. checked marks a department's selection in a chooser.
 */
package com.miretor.android.smartcampus.user.bean;

import java.util.List;

/**
 * 学校的部门(ENTERPRISE_DEPTS中的一项):LEVEL 2 年级, 3 班级;年级的班级放入arr
 */
public class EnterpriseDeptBean {
	private String DEPT_ID;
	private String PARENT_DEPT_ID;
	private String DEPT_NAME;
	private int LEVEL;
	private List<EnterpriseDeptBean> arr;
	private boolean checked;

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
	public String getDEPT_NAME() {
		return DEPT_NAME;
	}
	public void setDEPT_NAME(String dEPT_NAME) {
		DEPT_NAME = dEPT_NAME;
	}
	public int getLEVEL() {
		return LEVEL;
	}
	public void setLEVEL(int lEVEL) {
		LEVEL = lEVEL;
	}
	public List<EnterpriseDeptBean> getArr() {
		return arr;
	}
	public void setArr(List<EnterpriseDeptBean> arr) {
		this.arr = arr;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
