/*
 * Carries a device position, with latitude and longitude kept as strings, plus the label shown on
 * the map. It is Serializable, so it can be placed in a Bundle or Intent extra.
 */
package com.miretor.android.smartcampus.guardians.bean;

import java.io.Serializable;

/**
 * 设备的位置(纬度、经度),name为显示在地图上的名字
 */
public class QueryPositionBean implements Serializable {
	/**
	 * A fixed version id for Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	private String lat;
	private String lon;
	private String name;

	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
