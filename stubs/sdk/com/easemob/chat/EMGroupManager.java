// Stand-in for the Easemob chat SDK's group manager (the SDK is not served; see EMChatServer).
// The groups are the class groups the backend stand-in registered; a listener hears when the
// logged-in user is taken out of one.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();
	private final List<String> groups = new ArrayList<String>();
	private final List<GroupReomveListener> listeners = new ArrayList<GroupReomveListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Loads the ids of the groups the logged-in user belongs to. */
	public synchronized void loadAllGroups() {
		String user = EMChatManager.getInstance().getCurrentUser();
		groups.clear();
		synchronized (EMChatServer.class) {
			for (Map.Entry<String, List<String>> g : EMChatServer.groups.entrySet())
				if (g.getValue().contains(user))
					groups.add(g.getKey());
		}
	}

	public synchronized void addGroupChangeListener(GroupReomveListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeGroupChangeListener(GroupReomveListener listener) {
		listeners.remove(listener);
	}

	/** The group's members changed: a loaded group that lost the logged-in user is left. */
	void changed(String groupId, List<String> members) {
		String user = EMChatManager.getInstance().getCurrentUser();
		List<GroupReomveListener> l;
		synchronized (this) {
			if (!groups.contains(groupId) || members.contains(user))
				return;
			groups.remove(groupId);
			l = new ArrayList<GroupReomveListener>(listeners);
		}
		// Both arguments get the group id, while the SDK's listener is given the group's id and
		// then its name.
		for (GroupReomveListener g : l)
			g.onUserRemoved(groupId, groupId);
	}
}
