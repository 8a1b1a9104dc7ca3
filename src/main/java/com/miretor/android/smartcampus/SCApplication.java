/*
 * Application class: after the base setup it initialises LoveSdk with this application, and it
 * exposes a static cid field shared across the process.
 */
package com.miretor.android.smartcampus;

import com.cwtcm.kt.sdk.LoveSdk;
import com.nortevex.android.framework.BaseApplication;

public class SCApplication extends BaseApplication {
	public static int cid;

	@Override
	public void onCreate() {
		super.onCreate();
		LoveSdk.initApplition(this);
	}
	
	
}
