/*
 * Inherits every row from ProvinceAdapter and shows each county Area's name, adding no behavior of
 * its own.
 */
package com.wk.parents.adapter;

import android.app.Activity;

import com.wk.db.sqlite.Area;

import java.util.List;

/**
 * Rows of the county list of the region picker, as ProvinceAdapter draws them.
 */
public class CountyAdapter extends ProvinceAdapter {

	public CountyAdapter(Activity activity, List<Area> data) {
		super(activity, data);
	}
}
