/*
 * Holds one class's students as two lists, bound and unbound, filled by
 * GuardiansTeacherData.parserJson. Both lists stay null until set, which happens only when the
 * server status is 0 and its list is non-empty.
 */
package com.miretor.android.smartcampus.guardians.bean;

import java.util.List;

/**
 * 班级下学生列表
 * 内部包含了： 绑定学生列表和未绑定学生列表
 */
public class StudentBeanTemp {

	/** 绑定学生列表  */
	private List<StudentBean> bindedArr;
	/** 未绑定学生列表  */
	private List<StudentBean> nobindedArr;

	public List<StudentBean> getBindedArr() {
		return bindedArr;
	}
	public void setBindedArr(List<StudentBean> bindedArr) {
		this.bindedArr = bindedArr;
	}
	public List<StudentBean> getNobindedArr() {
		return nobindedArr;
	}
	public void setNobindedArr(List<StudentBean> nobindedArr) {
		this.nobindedArr = nobindedArr;
	}
}
