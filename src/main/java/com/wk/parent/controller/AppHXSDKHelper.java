package com.wk.parent.controller;

import java.util.Map;

import com.easemob.EMCallBack;
import com.wk.parents.application.ParentsAssistantApplication;
import com.wk.parents.model.User;

/**
 * 家长端的环信帮助类，另外保存好友列表。
 */
public class AppHXSDKHelper extends HXSDKHelper {
	private final ParentsAssistantApplication application;
	private Map<String, User> contactList;

	public AppHXSDKHelper(ParentsAssistantApplication application) {
		this.application = application;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	@Override
	public void logout(EMCallBack callBack) {
		setContactList(null);
		super.logout(callBack);
	}
}
