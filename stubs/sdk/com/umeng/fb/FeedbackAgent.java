// Stand-in for the Umeng feedback SDK (not served): no server to sync with and no feedback screen;
// startFeedbackActivity only counts its calls in opened, for tests.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
	public static int opened;

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
		opened++;
	}
}
