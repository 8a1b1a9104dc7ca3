/*
 * Runs the main screen: a title bar whose three views are kept in static fields, a row of tab
 * buttons built at runtime, and one content area that all tabs share. Each key in ConfigUtils.TAB
 * has its own Fragment stack in mStacks. selectTab, pushFragments and popFragments change those
 * stacks and then call showFragment, which replaces whatever is in mainContent. onCreate must run
 * first, because it fills mStacks, mTabs and mSigns before its own call to selectTab(0). A logout
 * broadcast starts LoginActivity and finishes this activity.
 */
package com.miretor.android.smartcampus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevex.android.utils.ConfigUtils;
import com.nortevex.android.view.ActivityManager;
import com.miretor.android.smartcampus.contact.ContactFragment;
import com.miretor.android.smartcampus.me.MeFragment;
import com.miretor.android.smartcampus.score.ScoreFragment;
import com.miretor.android.smartcampus.guardians.StudentGuardiansFragment;
import com.miretor.android.smartcampus.user.LoginActivity;
import com.miretor.android.smartcampus.work.WorkFragment;

import java.util.HashMap;
import java.util.Stack;

/**
 * 主界面:标题栏 + 五个标签页(通讯录、作业、成绩、平安守护、我),每个标签页有自己的Fragment栈
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * These are static so other classes can reach the title bar; each onCreate overwrites them, so
	 * they point at the views of the most recently created MainActivity.
	 */
	public static ImageView mLeftBtn;
	public static TextView mTitle;
	public static Button mRightBtn;

	private static final String LOGOUT_ACTION = "com.nortevex.android.logout.action";
	/**
	 * Labels in display order: index i labels ConfigUtils.TAB[i] and matches case i in newTab, so
	 * all three must stay aligned, and this array must be at least as long as ConfigUtils.TAB.
	 */
	private static final int[] TAB_NAME = { R.string.tabContact, R.string.tabWork, R.string.tabScore, R.string.studentGuardians, R.string.tabMe };

	/**
	 * Holds one back stack per tab key; the top element of a stack is the page that tab shows.
	 */
	private HashMap<String, Stack<Fragment>> mStacks;
	/**
	 * Holds the key of the selected tab; it stays null until onCreate calls selectTab(0).
	 */
	private String mCurrentTab;
	private View[] mTabs, mSigns;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only runs while the activity
	 * exists.
	 */
	private BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startActivity(new Intent(MainActivity.this, LoginActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.onCreate().push(this);
		setContentView(R.layout.activity_main);
		mLeftBtn = (ImageView) findViewById(R.id.leftBtn);
		mTitle = (TextView) findViewById(R.id.titleTxt);
		mRightBtn = (Button) findViewById(R.id.rightBtn);
		mStacks = new HashMap<String, Stack<Fragment>>();
		LinearLayout tabs = (LinearLayout) findViewById(R.id.mainTabs);
		// Both arrays are sized from ConfigUtils.TAB, so the tab count comes from there and not
		// from TAB_NAME.
		mTabs = new View[ConfigUtils.TAB.length];
		mSigns = new View[ConfigUtils.TAB.length];
		for (int i = 0; i < ConfigUtils.TAB.length; i++) {
			mStacks.put(ConfigUtils.TAB[i], new Stack<Fragment>());
			View tab = getLayoutInflater().inflate(R.layout.main_tab, tabs, false);
			((TextView) tab.findViewById(R.id.tabTxt)).setText(TAB_NAME[i]);
			mSigns[i] = tab.findViewById(R.id.tabSign);
			// The tag stores the tab index, which onClick reads back with an Integer cast.
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabs.addView(tab);
			mTabs[i] = tab;
		}
		IntentFilter filter = new IntentFilter(LOGOUT_ACTION);
		// RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to broadcasts from the app
		// itself; older versions use the two-argument call.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mLogoutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mLogoutReceiver, filter);
		}
		// The first tab's stack is still empty here, so this call creates and pushes its root
		// page.
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		if (!ConfigUtils.TAB[index].equals(mCurrentTab)) {	// 当前标签页再点一次: 页面不变
			selectTab(index);
		}
	}

	/**
	 * 切换标签页:显示该标签页栈顶的Fragment,栈为空时创建它的第一个页面
	 */
	private void selectTab(int index) {
		// This must be set before the stack lookup below, because popFragments and onBackPressed
		// also read mCurrentTab.
		mCurrentTab = ConfigUtils.TAB[index];
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == index);
		}
		Stack<Fragment> stack = mStacks.get(mCurrentTab);
		// On the first visit, newTab creates the root page and shouldAdd=true pushes it. Later
		// visits show the stack top again, so a tab keeps its pushed pages after the user leaves
		// and comes back.
		if (stack.isEmpty()) {
			pushFragments(mCurrentTab, newTab(index), null, false, true);
		} else {
			showFragment(stack.lastElement(), false);
		}
	}

	/**
	 * 标签页的第一个页面
	 */
	private Fragment newTab(int index) {
		// The case numbers follow TAB_NAME order; an index outside 0 to 4 gets a blank Fragment.
		switch (index) {
		case 0:
			return new ContactFragment();
		case 1:
			return new WorkFragment();
		case 2:
			return new ScoreFragment();
		case 3:
			return new StudentGuardiansFragment();
		case 4:
			return new MeFragment();
		default:
			return new Fragment();
		}
	}

	/**
	 * Sets args on the fragment when they are non-null, pushes the fragment onto the stack for tag
	 * when shouldAdd is true, then shows it. With shouldAdd false the page is shown but not
	 * recorded, so back cannot return to it, and the next selectTab shows the old stack top.
	 */
	public void pushFragments(String tag, Fragment fragment, Bundle args, boolean shouldAnimate, boolean shouldAdd) {
		if (args != null) {
			fragment.setArguments(args);
		}
		if (shouldAdd) {
			mStacks.get(tag).push(fragment);
		}
		showFragment(fragment, shouldAnimate);
	}

	public void popFragments(boolean shouldAnimate) {
		Stack<Fragment> stack = mStacks.get(mCurrentTab);
		// The root page is never popped: when the stack has one entry, nothing happens.
		if (stack.size() > 1) {
			stack.pop();
			showFragment(stack.lastElement(), shouldAnimate);
		}
	}

	private void showFragment(Fragment fragment, boolean shouldAnimate) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (shouldAnimate) {
			// Uses the platform slide animations: the shown page enters from the left and the old
			// page leaves to the right.
			ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		// replace detaches whatever fragment is in mainContent, so only one page is attached at a
		// time. No FragmentManager back stack is used; mStacks plays that role.
		ft.replace(R.id.mainContent, fragment);
		ft.commit();
	}

	/**
	 * 左边图标作为返回键
	 */
	public void setBackLis(ImageView back, boolean flag) {
		if (flag) {
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popFragments(false);
				}
			});
		}
	}

	/**
	 * 隐藏标签页上的提示标记
	 */
	public void onHiddleSign(int index) {
		// index is a tab position, the same index used for mTabs.
		mSigns[index].setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Back pops within the tab while the tab has more than its root page; at the root the
		// default behaviour runs.
		if (mStacks.get(mCurrentTab).size() > 1) {
			popFragments(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the top page of the current tab, because results from started
		// activities arrive at this activity and not at the hosted fragment.
		mStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(mLogoutReceiver);
		super.onDestroy();
	}
}
