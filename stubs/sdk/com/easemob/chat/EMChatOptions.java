// Stand-in for the Easemob chat SDK's options (the SDK is not served; see EMChatServer).
// There is no system notification here; the options are kept for whoever reads them.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {
	private boolean showNotificationInBackground = true;
	private List<String> noNotifyGroups = new ArrayList<String>();

	public void setShowNotificationInBackgroud(boolean show) {
		showNotificationInBackground = show;
	}

	public boolean getShowNotificationInBackgroud() {
		return showNotificationInBackground;
	}

	public void setReceiveNotNoifyGroup(List<String> groups) {
		noNotifyGroups = groups;
	}

	public List<String> getReceiveNoNotifyGroup() {
		return noNotifyGroups;
	}
}
