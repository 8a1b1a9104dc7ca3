// Stand-in for the Easemob chat SDK's entry point (the SDK is not served; see EMChatServer).
// init keeps the application context, through which the new-message broadcast is sent.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	Context context;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}
}
