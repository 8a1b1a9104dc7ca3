// Stand-in for the Umeng feedback SDK (not served): no server to sync with and no feedback screen;
// both calls do nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
