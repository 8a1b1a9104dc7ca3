/*
 * Counts down a fixed duration on the main-thread-style Handler loop. It ticks every interval, can
 * show the remaining whole seconds in a TextView, and calls onFinish when time runs out. Each
 * constructor starts the countdown at once. start records a stop time on the elapsedRealtime clock
 * and posts a message. The handler then reschedules itself from the time left, so ticks stay
 * aligned with the stop time rather than drifting. Subclasses override onTick and onFinish.
 * onFinish by default only cancels pending messages.
 */
package com.nortevex.android.framework.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

public class CountDownTimer implements TimerCallBack {
	/**
	 * Every scheduled message uses this what-code, so cancel removes exactly this timer's pending
	 * ticks.
	 */
	private static final int MSG = 1;

	private final long mMillisInFuture;
	private final long mCountdownInterval;
	private long mStopTimeInFuture;
	private TextView mTv = null;

	public CountDownTimer(long millisInFuture) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = 1000;
		start();
	}

	public CountDownTimer(long millisInFuture, boolean auto) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = 1000;

		if (auto) {
			// With auto set, pending messages are removed before start posts a new one.
			cancel();
		}

		start();
	}

	public CountDownTimer(long millisInFuture, TextView tv) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = 1000;
		mTv = tv;
		start();
	}

	public CountDownTimer(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
		start();
	}

	public CountDownTimer(long millisInFuture, long countDownInterval,
			boolean auto) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;

		if (auto) {
			cancel();
		}

		start();
	}

	public CountDownTimer(long millisInFuture, long countDownInterval,
			TextView tv) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
		mTv = tv;
		start();
	}

	public CountDownTimer(long millisInFuture, long countDownInterval,
			TextView tv, boolean auto) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
		mTv = tv;

		if (auto) {
			cancel();
		}

		start();
	}

	public CountDownTimer(long millisInFuture, TextView tv, boolean auto) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = 1000;
		mTv = tv;

		if (auto) {
			cancel();
		}

		start();
	}

	final public void cancel() {
		mHandler.removeMessages(MSG);
	}

	synchronized final public CountDownTimer start() {
		// A zero or negative duration finishes at once, without ticking or posting anything.
		if (mMillisInFuture <= 0) {
			onFinish();
		} else {
			mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
			mHandler.sendMessage(mHandler.obtainMessage(MSG));
		}
		return this;
	}

	public void onTick(long millisUntilFinished) {
	}

	public void onFinish() {
		cancel();
	}

	/**
	 * A Handler created with no arguments binds to the Looper of the constructing thread, so the
	 * timer has to be built on a thread that has a Looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			synchronized (CountDownTimer.this) {
				final long millisLeft = mStopTimeInFuture
						- SystemClock.elapsedRealtime();

				if (millisLeft <= 0) {
					onFinish();
				} else if (millisLeft < mCountdownInterval) {

					// When less than one interval is left, there is no tick. For example, with 700
					// ms left and a 1000 ms interval, the next message is due at the stop time and
					// leads straight to onFinish.
					sendMessageDelayed(obtainMessage(MSG), millisLeft);
				} else {
					long lastTickStart = SystemClock.elapsedRealtime();

					if (mTv != null) {
						// Integer division shows whole seconds. For example, 4999 ms left shows
						// "4".
						mTv.setText(millisLeft / 1000 + "");
					}

					onTick(millisLeft);

					long delay = lastTickStart + mCountdownInterval
							- SystemClock.elapsedRealtime();

					// If tick handling overran, whole intervals are added back to skip missed
					// ticks. For example, a delay of -1500 with a 1000 ms interval becomes 500.
					while (delay < 0)
						delay += mCountdownInterval;

					sendMessageDelayed(obtainMessage(MSG), delay);
				}
			}
		}
	};
}
