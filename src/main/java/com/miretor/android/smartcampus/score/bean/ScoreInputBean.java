/*
 * One selectable course: the name has no setter here, and checked marks whether the course is
 * chosen.
 */
package com.miretor.android.smartcampus.score.bean;

/**
 * 课程选择列表的一项: 名称和是否选中
 */
public class ScoreInputBean {
	private String name;
	private boolean checked;

	public String getName() {
		return name;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
