/*
 * Wraps the response of the school-check and renewal-time requests; status and data are both plain
 * strings here.
 */
package com.miretor.android.smartcampus.user.bean;

/**
 * 学校检测、续费时间接口返回的数据(status为字符串)
 */
public class UserRenewInfoBean {
	private String status;
	private String data;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
}
