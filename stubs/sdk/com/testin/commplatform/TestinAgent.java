// Stand-in for the Testin crash and usage reporting SDK (not served): reports nothing.
package com.testin.commplatform;

import android.app.Activity;
import android.content.Context;

public class TestinAgent {

	public static void onError(Context context) {
	}

	public static void postBaseData(Context context) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
