/*
 * Holds one student from the device-binding response. flag, name and uid are all kept as strings,
 * so the binding flag is compared as text and not as a number.
 */
package com.miretor.android.smartcampus.guardians.bean;

/**
 * guard/isbindDevice.jhtml返回的一项: flag 1已绑定设备 0未绑定, 学生姓名, 学生的uid
 */
public class StudentBean {
	private String flag;
	private String name;
	private String uid;

	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
