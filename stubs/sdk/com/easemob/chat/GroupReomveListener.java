// Stand-in for the Easemob chat SDK's group listener (the SDK is not served; see EMChatServer).
package com.easemob.chat;

public abstract class GroupReomveListener {
	public abstract void onUserRemoved(String groupId, String groupName);

	public abstract void onGroupDestroy(String groupId, String groupName);
}
