/*
 * One grade-class option: the name has no setter here, and checked marks the chosen option.
 */
package com.miretor.android.smartcampus.score.bean;

/**
 * 年级班级选项: 名称、是否选中
 */
public class ScoreSearchGradeClassBean {
	private String gradeClass;
	private boolean checked;

	public String getGradeClass() {
		return gradeClass;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
