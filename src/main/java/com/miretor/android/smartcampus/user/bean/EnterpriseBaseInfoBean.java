/*
 * Mutable holder for one school's base information, with a getter and setter per field and no
 * validation. SearchSchoolData fills it field by field from the reply JSON and calls a string
 * setter only for a non-empty value, so those strings otherwise stay null.
 */
package com.miretor.android.smartcampus.user.bean;

public class EnterpriseBaseInfoBean {
	private String COMPANY_ADDRESS;
	private String COMPANY_DESCRIPTION;
	private String COMPANY_FAX;
	/**
	 * SearchSchoolData never sets this field, so beans built there keep the int default of 0.
	 */
	private int COMPANY_INDUSTRAY;
	private String COMPANY_LOGO;
	private String COMPANY_NAME;
	private String COMPANY_TEL;
	private String COMPANY_URL;
	private String MANAGER;
	/**
	 * Filled from the reply's POSITION key with JSONObject.getInt, so a missing or non-numeric
	 * value makes SearchSchoolData drop the whole bean.
	 */
	private int POSITION;
	private String SCHOOL_MOTO;

	public String getCOMPANY_ADDRESS() {
		return COMPANY_ADDRESS;
	}

	public void setCOMPANY_ADDRESS(String cOMPANY_ADDRESS) {
		COMPANY_ADDRESS = cOMPANY_ADDRESS;
	}

	public String getCOMPANY_DESCRIPTION() {
		return COMPANY_DESCRIPTION;
	}

	public void setCOMPANY_DESCRIPTION(String cOMPANY_DESCRIPTION) {
		COMPANY_DESCRIPTION = cOMPANY_DESCRIPTION;
	}

	public String getCOMPANY_FAX() {
		return COMPANY_FAX;
	}

	public void setCOMPANY_FAX(String cOMPANY_FAX) {
		COMPANY_FAX = cOMPANY_FAX;
	}

	public int getCOMPANY_INDUSTRAY() {
		return COMPANY_INDUSTRAY;
	}

	public void setCOMPANY_INDUSTRAY(int cOMPANY_INDUSTRAY) {
		COMPANY_INDUSTRAY = cOMPANY_INDUSTRAY;
	}

	public String getCOMPANY_LOGO() {
		return COMPANY_LOGO;
	}

	public void setCOMPANY_LOGO(String cOMPANY_LOGO) {
		COMPANY_LOGO = cOMPANY_LOGO;
	}

	public String getCOMPANY_NAME() {
		return COMPANY_NAME;
	}

	public void setCOMPANY_NAME(String cOMPANY_NAME) {
		COMPANY_NAME = cOMPANY_NAME;
	}

	public String getCOMPANY_TEL() {
		return COMPANY_TEL;
	}

	public void setCOMPANY_TEL(String cOMPANY_TEL) {
		COMPANY_TEL = cOMPANY_TEL;
	}

	public String getCOMPANY_URL() {
		return COMPANY_URL;
	}

	public void setCOMPANY_URL(String cOMPANY_URL) {
		COMPANY_URL = cOMPANY_URL;
	}

	public String getMANAGER() {
		return MANAGER;
	}

	public void setMANAGER(String mANAGER) {
		MANAGER = mANAGER;
	}

	public int getPOSITION() {
		return POSITION;
	}

	public void setPOSITION(int pOSITION) {
		POSITION = pOSITION;
	}

	public String getSCHOOL_MOTO() {
		return SCHOOL_MOTO;
	}

	public void setSCHOOL_MOTO(String sCHOOL_MOTO) {
		SCHOOL_MOTO = sCHOOL_MOTO;
	}
}
