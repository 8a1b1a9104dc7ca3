/*
 * Inherits every row from ProvinceAdapter and shows each city Area's name, adding no behavior of
 * its own.
 */
package com.wk.parents.adapter;

import android.app.Activity;

import com.wk.db.sqlite.Area;

import java.util.List;

/**
 * Rows of the city list of the region picker, as ProvinceAdapter draws them.
 */
public class CityAdapter extends ProvinceAdapter {

	public CityAdapter(Activity activity, List<Area> data) {
		super(activity, data);
	}
}
