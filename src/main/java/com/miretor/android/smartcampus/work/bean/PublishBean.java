/*
 * One row of the publish list: course and nameValue are read-only here, while checked is toggled
 * to mark the chosen row.
 */
package com.miretor.android.smartcampus.work.bean;

/**
 * 发布列表的一行(PublishAdapter): 科目、名称、是否选中
 */
public class PublishBean {
	private String course;
	private String nameValue;
	private boolean checked;

	public String getCourse() {
		return course;
	}

	public String getNameValue() {
		return nameValue;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
