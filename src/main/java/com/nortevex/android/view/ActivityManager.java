/*
 * Lazily created singleton that keeps open activities on a stack; push and pop hold each activity
 * at most once, and exit finishes and empties them all.
 */
package com.nortevex.android.view;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的 Activity 栈
 */
public class ActivityManager {

	private static ActivityManager instance;
	private final Stack<Activity> mStack = new Stack<Activity>();

	private ActivityManager() {
	}

	public static ActivityManager onCreate() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * 入栈
	 */
	public void push(Activity activity) {
		// Removing first keeps one entry per activity and moves a pushed-again activity to the
		// top.
		mStack.remove(activity);
		mStack.push(activity);
	}

	/**
	 * 出栈（不关闭，由调用者 finish）
	 */
	public void pop(Activity activity) {
		mStack.remove(activity);
	}

	/**
	 * 关闭栈中所有 Activity 并清空栈；不结束进程
	 */
	public void exit() {
		// Each activity is popped before it is finished, so the stack is empty when the loop ends,
		// even if some were already finishing.
		while (!mStack.isEmpty()) {
			Activity activity = mStack.pop();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
