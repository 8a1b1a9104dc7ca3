package com.wk.parent.controller;

import com.wk.parents.application.ParentsAssistantApplication;
import com.wk.parents.model.User;

import java.util.HashMap;
import java.util.Map;

/** 本应用的环信帮助类: 另外保存内存中的好友列表 */
public class AppHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList = new HashMap<String, User>();

	public AppHXSDKHelper(ParentsAssistantApplication application) {
		appContext = application;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}
}
