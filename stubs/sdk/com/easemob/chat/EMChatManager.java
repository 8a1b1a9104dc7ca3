// Stand-in for the Easemob chat SDK (not served): the chat manager of this process.
package com.easemob.chat;

public class EMChatManager {
	private static EMChatManager instance;

	public static synchronized EMChatManager getInstance() {
		if (instance == null)
			instance = new EMChatManager();
		return instance;
	}

	public void logout() {
	}
}
