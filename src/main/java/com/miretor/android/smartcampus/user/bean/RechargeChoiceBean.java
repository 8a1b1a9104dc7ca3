/*
 * Holds one recharge option: a display name and a checked flag that marks the selected option.
 */
package com.miretor.android.smartcampus.user.bean;

/**
 * 充值选项:名称和是否选中
 */
public class RechargeChoiceBean {
	private String name;
	private boolean checked;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
