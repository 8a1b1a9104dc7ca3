/*
 * Holds a company identifier and three integer version counters for department, info and member
 * data. It is a plain bean on EntityBase with one getter and setter per field.
 */
package com.miretor.android.smartcampus.update.bean;

import com.nortevex.android.framework.bean.EntityBase;

public class VersionBean extends EntityBase{
	private String COMPANY_ID;
	
	 /**
	  * Each version counter is a primitive int, so it reads 0 until a setter or deserializer
	  * assigns it.
	  */
	 private int ENTERPRISE_DEPT_VERSION;
	 
	 private int ENTERPRISE_INFO_VERSION;
	 
	 private int ENTERPRISE_MEMBER_VERSION;

	 public String getCOMPANY_ID() {
		return COMPANY_ID;
	 }

	 public void setCOMPANY_ID(String cOMPANY_ID) {
		COMPANY_ID = cOMPANY_ID;
	 }

	 public int getENTERPRISE_DEPT_VERSION() {
		return ENTERPRISE_DEPT_VERSION;
	 }

	 public void setENTERPRISE_DEPT_VERSION(int eNTERPRISE_DEPT_VERSION) {
		ENTERPRISE_DEPT_VERSION = eNTERPRISE_DEPT_VERSION;
	 }

	 public int getENTERPRISE_INFO_VERSION() {
		return ENTERPRISE_INFO_VERSION;
	 }

	 public void setENTERPRISE_INFO_VERSION(int eNTERPRISE_INFO_VERSION) {
		ENTERPRISE_INFO_VERSION = eNTERPRISE_INFO_VERSION;
	 }

	 public int getENTERPRISE_MEMBER_VERSION() {
		return ENTERPRISE_MEMBER_VERSION;
	 }

	 public void setENTERPRISE_MEMBER_VERSION(int eNTERPRISE_MEMBER_VERSION) {
		ENTERPRISE_MEMBER_VERSION = eNTERPRISE_MEMBER_VERSION;
	}
	 
	 
}
