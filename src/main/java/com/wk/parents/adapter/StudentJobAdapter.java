/*
 * Shows the same rows as ShoolAdapter; only the constructor differs, taking the list first and
 * then the activity.
 */
package com.wk.parents.adapter;

import android.app.Activity;

import com.wk.parents.model.ShoolModel;

import java.util.List;

/**
 * 学生作业通知列表, 行同学校动态。
 */
public class StudentJobAdapter extends ShoolAdapter {

	public StudentJobAdapter(List<ShoolModel> data, Activity activity) {
		super(activity, data);
	}
}
