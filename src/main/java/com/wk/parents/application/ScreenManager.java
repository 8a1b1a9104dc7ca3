/*
 * Tracks activities on a static stack so pages can be opened, closed or unwound as a group.
 * StartPage pushes the calling activity when it stays open. The pop methods either finish the
 * activities they remove or only drop them from the stack. The stack is created lazily by
 * pushActivity, and the other methods check it for null.
 */
package com.wk.parents.application;

import android.app.Activity;
import android.content.Intent;

import com.miretor.android.smartcampus.R;

import java.util.Stack;

public class ScreenManager {
	/**
	 * Index 0 is the first activity pushed; the last element is the most recent.
	 */
	private static Stack<Activity> activityStack;
	private static ScreenManager instance;

	private ScreenManager() {
	}

	public static ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void popActivity() {
		if (activityStack != null) {
			Activity activity = activityStack.pop();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * Drops the top entry without finishing it; the size check keeps pop from running on an empty
	 * stack.
	 */
	public void popActivityNoFinish() {
		if (activityStack != null) {
			int length = getSize();
			if (length > 0) {
				activityStack.pop();
			}

		}
	}

	/**
	 * Pops and finishes activities from the top until one of class cls is popped; that one is
	 * removed as well but left running.
	 */
	public void popAllActivityExceptOne(Class<?> cls) {
		boolean flag = false;
		if (activityStack == null) {
			return;
		}
		try {
			while (!flag) {

				Activity activity = activityStack.pop();

				if (activity == null) {
					flag = true;
				} else if (activity.getClass().equals(cls)) {
					flag = true;
				}

				if (!flag) {

					activity.finish();
				}
			}
		} catch (Exception e) {
			// stack exhausted without finding cls
		}
	}

	/**
	 * Removes activities without finishing them until the top one is of class cls or the stack is empty.
	 */
	public void popAllNoFinishExceptOne(Class<?> cls) {
		boolean flag = false;
		while (!flag) {
			// The size check avoids calling lastElement on an empty stack, which would throw; an
			// empty stack ends the loop.
			Activity activity = getSize() > 0 ? currentActivity() : null;
			if (activity == null) {
				flag = true;
			} else if (activity.getClass().equals(cls)) {
				flag = true;
			}

			if (!flag) {
				popActivityNoFinish();
			}
		}

	}

	public void clearAllActivity() {
		if (activityStack != null) {
			int length = getSize();
			boolean isEmpty = activityStack.isEmpty(); // 等于false，集合中含有pop集合，则继续调用popActivity()；
			// Runs at most the starting size, finishing each popped activity; clear then removes
			// anything still recorded.
			while (length > 0 && !isEmpty) {
				popActivity(); // 执行pop方法
				isEmpty = activityStack.isEmpty();
				length--;
			}

			activityStack.clear();
		}
	}

	public void clearAllNoFinish() {
		if (activityStack != null) {
			int length = getSize();
			boolean isEmpty = activityStack.isEmpty();
			while (length > 0 && !isEmpty) {
				popActivityNoFinish();

				isEmpty = activityStack.isEmpty();
				length--;
			}

			activityStack.clear();
		}
	}

	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.push(activity);
	}

	public Activity currentActivity() {
		Activity activity = null;
		if (activityStack != null) {
			// lastElement is the top of the stack, the activity pushed most recently.
			activity = activityStack.lastElement();
		}
		return activity;
	}

	public int getSize() {
		int length = 0;
		if (activityStack != null) {
			length = activityStack.size();
		}
		return length;
	}

	public Activity getElement(int index) {
		Activity activity = null;
		if (activityStack != null) {
			activity = activityStack.elementAt(index);
		}
		return activity;
	}

	/**
	 * 打开新页面
	 * 
	 * @param isPutStack
	 *            打开当前页面 true
	 */
	public void StartPage(Activity activity, Intent intent, boolean isPutStack) {
		if (activity != null && intent != null) {
			// The request code is the current stack depth, for example 2 when two activities are
			// recorded.
			int resultCode = getSize();
			activity.startActivityForResult(intent, resultCode);
			activity.overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_remain);
			// When isPutStack is true, the calling activity, not the one being started, is pushed
			// and stays open; otherwise it is finished and nothing is pushed.
			if (isPutStack) {
				pushActivity(activity);
			} else {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭当前页面 返回上个页面 true
	 */
	public boolean goBlackPage() {
		boolean re = false;
		int length = getSize();
		boolean isEmpty = true; //	没有打开的页面，初始化为true
		if (activityStack != null) {
			isEmpty = activityStack.isEmpty();
		}
		
		if (length>0&&isEmpty==false) {
			// Only removes the top entry without finishing it; the result is true when an entry
			// was removed and false when the stack was empty or never created.
			popActivityNoFinish();
			re = true;
		}
		return re;
	}

}
