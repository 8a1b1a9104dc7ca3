package com.wk.parent.dao;

import java.io.Serializable;

/**
 * Every field is a String, including the count and the time.
 */
public class Messagemodel implements Serializable{
	
	//列表id
	public String message_id;
	//推送时间
	public String message_time;
	//推送内容
	public String message_detail;
	public String message_icon;
	public String message_type;
	//总条目数
	public String message_num;
	public String message_name;
	//所属人id
	public String user_id;

}
