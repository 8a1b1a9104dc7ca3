/*
 * Chat helpers: an external-storage check and the one-line preview of a message.
 */
package com.wk.parents.utils;

import android.content.Context;
import android.os.Environment;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 聊天用的工具方法。
 */
public class CommonUtils {

	/** SD卡是否存在 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 消息摘要：群聊“发送者:消息”，单聊“消息”，图片为“[图片]” */
	public static String getMessageDigest(EMMessage message, Context context) {
		// Only TXT messages are read as text through the TextMessageBody cast; every other type,
		// voice or file included, gets the picture label.
		String digest = message.getType() == EMMessage.Type.TXT ? ((TextMessageBody) message.getBody()).getMessage() : "[图片]";
		if (message.getChatType() == EMMessage.ChatType.GroupChat)
			return message.getFrom() + ":" + digest;
		return digest;
	}
}
