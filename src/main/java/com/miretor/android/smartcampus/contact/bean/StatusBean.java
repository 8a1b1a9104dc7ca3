/*
 * Plain data holder with one int, one long and two String fields, each reached through a getter
 * and setter. Nothing here validates or derives a value, so callers decide what every field means.
 */
package com.miretor.android.smartcampus.contact.bean;

public class StatusBean {

	private int statusId;
	private long level;
	private String depdId;
	private String parentId;
	
	public long getLevel() {
		return level;
	}
	public void setLevel(long level) {
		this.level = level;
	}
	public int getStatusId() {
		return statusId;
	}
	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}
	public String getDepdId() {
		return depdId;
	}
	public void setDepdId(String depdId) {
		this.depdId = depdId;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
