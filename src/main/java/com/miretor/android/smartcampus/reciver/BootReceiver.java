/*
 * Handles an incoming broadcast by starting UpdateDataService, but only when a session key is
 * stored under "session_key" in SharedData; otherwise it only logs that the key is missing.
 */
package com.miretor.android.smartcampus.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.miretor.android.smartcampus.service.UpdateDataService;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String string = SharedData.readString(context, "session_key");
		if (!ValidateUtils.isNullStr(string)) {
			// The service is started from the receiver's own context, and this is the only work
			// the receiver does.
			context.startService(new Intent(context, UpdateDataService.class));
			LogUtils.e("the start update service!", true);
		} else {
			LogUtils.e("the session key is null!", true);
		}
	}

}
