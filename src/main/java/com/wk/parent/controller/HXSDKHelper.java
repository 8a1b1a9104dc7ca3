package com.wk.parent.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 环信聊天的帮助类: 保存聊天帐号与密码, 有帐号与密码即为已登录。
 */
public class HXSDKHelper {
	private static HXSDKHelper instance;
	protected Context appContext;
	private String hxId, password;

	protected HXSDKHelper() {
		instance = this;
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	public void onInit(Context context) {
		appContext = context;
	}

	public boolean isLogined() {
		return hxId != null && password != null;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		hxId = null;
		password = null;
		if (callback != null)
			callback.onSuccess();
	}
}
