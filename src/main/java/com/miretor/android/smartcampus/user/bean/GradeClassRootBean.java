/*
 * Holds the data section of the department-info reply; EnterpriseDeptBaseInfoData saves COMPANY_ID
 * under "cid" and parses ENTERPRISE_DEPTS again as a JSON array of departments.
 */
package com.miretor.android.smartcampus.user.bean;

public class GradeClassRootBean {
	//机构id
	private String COMPANY_ID;
	//部门信息
	private String ENTERPRISE_DEPTS;
	
	public String getCOMPANY_ID() {
		return COMPANY_ID;
	}
	public void setCOMPANY_ID(String cOMPANY_ID) {
		COMPANY_ID = cOMPANY_ID;
	}
	public String getENTERPRISE_DEPTS() {
		return ENTERPRISE_DEPTS;
	}
	public void setENTERPRISE_DEPTS(String eNTERPRISE_DEPTS) {
		ENTERPRISE_DEPTS = eNTERPRISE_DEPTS;
	}
	
	
}
