/*
 * One exam-type option: type has no setter here, and checked marks the chosen type.
 */
package com.miretor.android.smartcampus.score.bean;

/**
 * 考试类型选择列表的一项: 类型名称和是否选中
 */
public class ScoreSearchTypeBean {
	private String type;
	private boolean checked;

	public String getType() {
		return type;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
