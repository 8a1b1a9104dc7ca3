/*
 * Base wrapper around the chat SDK. Each constructed helper becomes the shared instance, onInit
 * starts the SDK, isLogined asks the SDK for a current user, and logout ends the session, forgets
 * the password and reports success.
 */
package com.wk.parent.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * 环信SDK的帮助类：初始化聊天，记住登录的环信账号，登出。
 */
public class HXSDKHelper {
	private static HXSDKHelper me;
	protected Context appContext;
	private String hxId, password;

	protected HXSDKHelper() {
		// The most recently constructed helper wins; getInstance returns null until one has been
		// built.
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized void onInit(Context context) {
		appContext = context;
		EMChat.getInstance().init(context);
	}

	/** 是否已登录环信 */
	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void logout(EMCallBack callBack) {
		EMChatManager.getInstance().logout();
		setPassword(null);
		if (callBack != null)
			callBack.onSuccess();
	}
}
