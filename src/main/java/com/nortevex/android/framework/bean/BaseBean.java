/*
 * Both the upper-case and lower-case accessor pairs read and write the same status and data
 * fields, so a reply that uses either key spelling fills one object.
 */
package com.nortevex.android.framework.bean;

/**
 * 接口返回的外层数据：{"STATUS":0,"DATA":...} 或 {"status":0,"data":...}。
 * 两种写法写入同一状态与数据，DATA/data 为对象或数组时保存其 JSON 文字
 */
public class BaseBean {

	/** 没有状态字段时为 -1（非成功） **/
	private int status = -1;
	private String data;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getSTATUS() {
		return status;
	}

	public void setSTATUS(int status) {
		this.status = status;
	}

	public String getDATA() {
		return data;
	}

	public void setDATA(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "BaseBean [status=" + status + ", data=" + data + "]";
	}
}
