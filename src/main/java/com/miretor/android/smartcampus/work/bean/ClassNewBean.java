/*
 * Holds one class under a grade: its id and display text, as found in the grade's classes array.
 */
package com.miretor.android.smartcampus.work.bean;

/**
 * 班级(年级下的classes)
 */
public class ClassNewBean {
	private String id;
	private String text;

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
}
