/*
 * Three public strings and no methods; callers access the fields directly.
 */
package com.wk.parents.model;

public class ExamModel {

	public String title;
	public String updateTime;
	public String id;

}
