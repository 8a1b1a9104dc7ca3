/*
 * HXSDKHelper subclass that also keeps a contact map in memory; logout clears the map before the
 * chat SDK logs out.
 */
package com.wk.parent.controller;

import java.util.HashMap;
import java.util.Map;

import com.easemob.EMCallBack;
import com.wk.parents.application.ParentsAssistantApplication;
import com.wk.parents.model.User;

/**
 * 家长端的环信帮助类，另外保存好友列表。
 */
public class AppHXSDKHelper extends HXSDKHelper {
	private Map<String, User> contactList = new HashMap<String, User>();

	/**
	 * The superclass constructor runs first and makes this object the shared instance.
	 */
	public AppHXSDKHelper(ParentsAssistantApplication application) {
		appContext = application;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	@Override
	public void logout(EMCallBack callBack) {
		contactList.clear();
		super.logout(callBack);
	}
}
