/*
 * Holds one grade and its classes. classes is the raw JSON array text. Once it is parsed, arr
 * holds ClassNewBean items and classStr holds their names at the same indexes, so classStr[i]
 * names arr.get(i).
 */
package com.miretor.android.smartcampus.work.bean;

import java.util.List;

/**
 * 年级及其班级: classes为班级的JSON数组,解析后放入arr,班级名放入classStr(顺序相同)
 */
public class GradeClassNewBean {
	private String id;
	private String text;
	private String classes;
	private List<ClassNewBean> arr;
	private String[] classStr;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getClasses() {
		return classes;
	}
	public void setClasses(String classes) {
		this.classes = classes;
	}
	@SuppressWarnings("rawtypes")
	public List getArr() {
		return arr;
	}
	public void setArr(List<ClassNewBean> arr) {
		this.arr = arr;
	}
	public String[] getClassStr() {
		return classStr;
	}
	public void setClassStr(String[] classStr) {
		this.classStr = classStr;
	}
}
