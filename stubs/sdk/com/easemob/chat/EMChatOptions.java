// Stand-in for the Easemob chat SDK's options (the SDK is not served; see EMChatServer).
// The stand-in shows no notification of its own; the groups kept here are the ones the app's
// notifications leave out.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {
	private List<String> noNotifyGroups = new ArrayList<String>();

	public void setShowNotificationInBackgroud(boolean show) {
	}

	public void setReceiveNotNoifyGroup(List<String> groups) {
		noNotifyGroups = groups;
	}

	public List<String> getReceiveNoNotifyGroup() {
		return noNotifyGroups;
	}
}
