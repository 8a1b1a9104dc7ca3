// Stand-in for the Easemob chat servers (the SDK is not served): an in-memory store of chat
// accounts, groups and every user's conversations. The backend stand-in registers the accounts
// and the class groups; a message sent is stored in the sender's conversation and delivered to
// the other side's (the peer's, or each group member's). A message for the user logged in through
// EMChatManager reaches its conversation and the new-message broadcast. send() is the test call
// that lets another member send a message.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatServer {
	static final Map<String, String> users = new HashMap<String, String>();
	static final Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
	/** user → (conversation id → messages, oldest first) */
	static final Map<String, Map<String, List<EMMessage>>> histories = new HashMap<String, Map<String, List<EMMessage>>>();

	public static synchronized void register(String user, String password) {
		users.put(user, password);
	}

	public static void setGroup(String groupId, List<String> members) {
		synchronized (EMChatServer.class) {
			groups.put(groupId, new ArrayList<String>(members));
		}
		EMGroupManager.getInstance().changed(groupId, members);
	}

	public static synchronized void reset() {
		users.clear();
		groups.clear();
		histories.clear();
		EMChatManager.getInstance().logout();
	}

	/** Test call: another member sends a text to a user or to a group. */
	public static EMMessage send(String from, String to, boolean group, String text) {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.from = from;
		m.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
		m.setReceipt(to);
		m.addBody(new TextMessageBody(text));
		store(from, to, m);
		deliver(m);
		return m;
	}

	/** The messages a user holds with a peer or a group, oldest first (also a test call). */
	public static synchronized List<EMMessage> history(String user, String id) {
		Map<String, List<EMMessage>> h = histories.get(user);
		if (h == null)
			histories.put(user, h = new LinkedHashMap<String, List<EMMessage>>());
		List<EMMessage> l = h.get(id);
		if (l == null)
			h.put(id, l = new ArrayList<EMMessage>());
		return l;
	}

	static synchronized void store(String user, String id, EMMessage m) {
		List<EMMessage> l = history(user, id);
		if (!l.contains(m))
			l.add(m);
	}

	/** Hands a sent message to the other side: the peer, or every other member of the group. */
	static void deliver(EMMessage m) {
		List<String> to = new ArrayList<String>();
		synchronized (EMChatServer.class) {
			if (m.getChatType() == EMMessage.ChatType.GroupChat) {
				if (groups.containsKey(m.getTo()))
					to.addAll(groups.get(m.getTo()));
			} else {
				to.add(m.getTo());
			}
			to.remove(m.getFrom());
			for (String u : to)
				store(u, m.getChatType() == EMMessage.ChatType.GroupChat ? m.getTo() : m.getFrom(), m);
		}
		m.status = EMMessage.Status.SUCCESS;
		EMChatManager.getInstance().received(m, to);
	}
}
