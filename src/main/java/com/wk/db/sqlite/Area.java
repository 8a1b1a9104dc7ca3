/*
 * Plain holder for one area's id and name, filled in by AreaDao.
 */
package com.wk.db.sqlite;

/** 一个地区(省、市或区县) */
public class Area {
	public int id;
	public String name;
}
