// Stand-in for the Easemob chat SDK's conversation (the SDK is not served; see EMChatServer).
// It shows the latest PAGE messages of the user's stored history; loadMore* brings older ones in.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	static final int PAGE = 20;
	private final String user, id;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unread;

	EMConversation(String user, String id) {
		this.user = user;
		this.id = id;
		List<EMMessage> all = EMChatServer.history(user, id);
		synchronized (EMChatServer.class) {
			messages.addAll(all.subList(Math.max(0, all.size() - PAGE), all.size()));
		}
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public synchronized EMMessage getMessage(int position) {
		return messages.get(position);
	}

	synchronized EMMessage getMessage(String msgId) {
		for (EMMessage m : messages)
			if (m.getMsgId().equals(msgId))
				return m;
		return null;
	}

	/** Stores the message in this conversation; one from the other side counts as unread. */
	public synchronized void addMessage(EMMessage message) {
		EMChatServer.store(user, id, message);
		if (messages.contains(message))
			return;
		messages.add(message);
		if (!user.equals(message.getFrom()))
			unread++;
	}

	public synchronized int getUnreadMsgCount() {
		return unread;
	}

	public synchronized void resetUnreadMsgCount() {
		unread = 0;
	}

	/** Brings in up to pageSize stored messages older than startMsgId and returns them. */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		List<EMMessage> all = EMChatServer.history(user, id);
		List<EMMessage> older = new ArrayList<EMMessage>();
		synchronized (EMChatServer.class) {
			int end = 0;
			while (end < all.size() && !all.get(end).getMsgId().equals(startMsgId))
				end++;
			if (end < all.size())
				older.addAll(all.subList(Math.max(0, end - pageSize), end));
		}
		messages.addAll(0, older);
		return older;
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return loadMoreMsgFromDB(startMsgId, pageSize);
	}
}
