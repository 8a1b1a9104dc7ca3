/*
 * Serializable pair of a child's name and watch IMEI, so an instance can be put into an Intent
 * extra or a Bundle.
 */
package com.teldalia.kt.beens;

import java.io.Serializable;

/**
 * 孩子(手表): 名字和手表的IMEI
 */
public class Child implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String imei;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
}
