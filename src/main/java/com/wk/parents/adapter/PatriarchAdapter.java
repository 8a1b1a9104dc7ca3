/*
 * Shows parent notices with ShoolAdapter's rows; the constructor only swaps the argument order.
 */
package com.wk.parents.adapter;

import android.app.Activity;

import com.wk.parents.model.ShoolModel;

import java.util.List;

/**
 * 家长通知列表, 行同学校动态。
 */
public class PatriarchAdapter extends ShoolAdapter {

	public PatriarchAdapter(List<ShoolModel> data, Activity activity) {
		super(activity, data);
	}
}
