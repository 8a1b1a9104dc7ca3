/*
 * Runs MainActivity under Robolectric to check three things: tab page stacking, logout from the
 * update service, and the no-network bar. main() stores a school id under "cid" and then builds
 * and resumes the activity, so every test begins as a member of a school. The first test pushes a
 * page with arguments onto the first tab, forwards an activity result to it, and pops back to the
 * tab's root. The second starts UpdateDataService with no stored account and expects a logout to
 * LoginActivity. The third marks the network as disconnected, broadcasts the change, and waits for
 * the bar and a toast.
 */
package com.miretor.android.smartcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.miretor.android.smartcampus.contact.ContactFragment;
import com.miretor.android.smartcampus.service.UpdateDataService;
import com.miretor.android.smartcampus.user.LoginActivity;
import com.nortevex.android.utils.ConfigUtils;
import com.nortevex.android.utils.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** MainActivity's tab stacks and logout, and the network status the screens show. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity main() {
		// The id is written before setup() so it is already stored when the activity's create,
		// start and resume calls run.
		SharedData.addString(RuntimeEnvironment.getApplication(), "cid", "1");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void pushedPagesGetTheirArgumentsAndPopBack() {
		MainActivity main = main();
		// This page writes the requestCode of any result it receives into its own arguments, so
		// the test can see whether MainActivity passes onActivityResult on to the page on top.
		Fragment detail = new Fragment() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				getArguments().putInt("result", requestCode);
			}
		};
		Bundle args = new Bundle();
		args.putString("workCourse", "语文");
		main.pushFragments(ConfigUtils.TAB[0], detail, args, true, true);
		// The push is a fragment transaction that runs only when the main looper is idled, so
		// asserting before this line would still see the old page.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("语文", detail.getArguments().getString("workCourse"));
		assertSame(detail, main.getSupportFragmentManager().findFragmentById(R.id.mainContent));
		// A requestCode of 1, with resultCode 0 and no data, should reach the pushed page, which
		// stores 1 under "result".
		main.onActivityResult(1, 0, null);
		assertEquals(1, detail.getArguments().getInt("result"));
		// After the pop and an idle, the content holder shows the root of TAB[0], which the next
		// line expects to be a ContactFragment.
		main.popFragments(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mainContent) instanceof ContactFragment);
	}

	@Test
	public void serviceWithoutStoredAccountLogsOut() {
		MainActivity main = main();
		// The start flags are 0 and the startId is 1. Only "cid" was stored, with no account or
		// session, so the service's round ends in a logout that finishes the activity and starts
		// LoginActivity.
		Robolectric.buildService(UpdateDataService.class).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void losingTheNetworkShowsTheNoNetworkBar() throws Exception {
		Driver d = new Driver(LoginActivity.class, false);
		d.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		View bar = d.find("noNetTips");
		assertEquals(View.GONE, bar.getVisibility());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A disconnected Wi-Fi NetworkInfo becomes the active one, and the broadcast is limited to
		// the app's own package so only its receivers get it.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
		// The 300 ms gives the receiver time to run, hide or show the bar, and post its toast.
		d.settle(300);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertTrue(d.toastTexts.contains("网络已断开"));
	}
}
