/*
 * Holds one row of the fixed columns, with getters only: the number and name as strings and the
 * total as a double.
 */
package com.miretor.android.smartcampus.score.bean;

/**
 * 成绩表固定列的一行: 学号、姓名、总分
 */
public class ScoreTFixedListBean {
	private String num;
	private String name;
	private double total;

	public String getNum() {
		return num;
	}
	public String getName() {
		return name;
	}
	public double getTotal() {
		return total;
	}
}
