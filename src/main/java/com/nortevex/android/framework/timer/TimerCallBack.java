/*
 * Declares the per-tick and completion callbacks that CountDownTimer implements.
 */
package com.nortevex.android.framework.timer;

public interface TimerCallBack {
	public void onTick(long millisUntilFinished);

	public void onFinish();
}
