// Stand-in for the Easemob chat SDK's chat manager (the SDK is not served; see EMChatServer).
// Login checks the account against the accounts the backend stand-in registered. A message for the
// logged-in user is added to its conversation and announced by the ordered new-message broadcast
// with the extras "from" and "msgid".
package com.easemob.chat;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;

public class EMChatManager {
	public static final int INVALID_PASSWORD_USERNAME = -1005;
	private static final EMChatManager instance = new EMChatManager();
	private final EMChatOptions options = new EMChatOptions();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * The callback runs on the calling thread before login returns, while the SDK answers later
	 * from its own thread.
	 */
	public void login(String user, String password, EMCallBack callBack) {
		boolean ok;
		synchronized (EMChatServer.class) {
			ok = user != null && password != null && password.equals(EMChatServer.users.get(user));
		}
		if (!ok) {
			callBack.onError(INVALID_PASSWORD_USERNAME, "invalid user or password");
			return;
		}
		synchronized (this) {
			if (!user.equals(currentUser))
				conversations.clear();
			currentUser = user;
		}
		callBack.onSuccess();
	}

	public synchronized void logout() {
		currentUser = null;
		conversations.clear();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** Opens every conversation the logged-in user has stored. */
	public void loadAllConversations() {
		String user = getCurrentUser();
		Map<String, List<EMMessage>> h = EMChatServer.histories.get(user);
		if (h != null)
			for (String id : h.keySet().toArray(new String[0]))
				getConversation(id);
	}

	public synchronized EMConversation getConversation(String id) {
		if (currentUser == null)
			throw new IllegalStateException("not logged in");
		EMConversation c = conversations.get(id);
		if (c == null)
			conversations.put(id, c = new EMConversation(currentUser, id));
		return c;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation c : conversations.values()) {
			EMMessage m = c.getMessage(msgId);
			if (m != null)
				return m;
		}
		return null;
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public String getNewMessageBroadcastAction() {
		Context c = EMChat.getInstance().context;
		return "easemob.newmsg." + (c == null ? "" : c.getPackageName());
	}

	/** Sends a message of the logged-in user: kept in its conversation and delivered. */
	public void sendMessage(EMMessage message, EMCallBack callBack) {
		if (getCurrentUser() == null) {
			message.status = EMMessage.Status.FAIL;
			callBack.onError(INVALID_PASSWORD_USERNAME, "not logged in");
			return;
		}
		// As with login, the delivery and the callback run on this thread before the call returns,
		// while the SDK sends in the background.
		message.status = EMMessage.Status.INPROGRESS;
		getConversation(message.getTo()).addMessage(message);
		EMChatServer.deliver(message);
		callBack.onSuccess();
	}

	/** A delivered message: if it is for the logged-in user, into its conversation and announced. */
	void received(EMMessage m, List<String> to) {
		String user = getCurrentUser();
		if (user == null || !to.contains(user))
			return;
		getConversation(m.getChatType() == EMMessage.ChatType.GroupChat ? m.getTo() : m.getFrom()).addMessage(m);
		Context c = EMChat.getInstance().context;
		if (c != null) {
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.putExtra("from", m.getFrom());
			intent.putExtra("msgid", m.getMsgId());
			c.sendOrderedBroadcast(intent, null);
		}
	}
}
