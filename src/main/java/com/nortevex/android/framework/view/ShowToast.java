/*
 * Shows a custom-view toast centred at the bottom of the screen. A new Toast is created for every
 * call.
 */
package com.nortevex.android.framework.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ShowToast {
	public static void show(Context c, View layout) {
		final Toast toast = new Toast(c);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * duration goes straight to setDuration, so it should be Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public static void show(Context c, View layout, int duration) {
		final Toast toast = new Toast(c);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(duration);
		toast.setView(layout);
		toast.show();
	}
}
