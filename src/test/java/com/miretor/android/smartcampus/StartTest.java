/*
 * Covers the app's first screens, each test with its own Backend that the app is pointed at and
 * that is stopped afterwards. The stored boolean "first" decides the path from SplashActivity:
 * when it is unset, the guide (NavigationActivity) opens, and leaving the guide sets it; when it
 * is set and no account is stored, the app goes straight to LoginActivity. Driver plays step
 * scripts separated by semicolons, such as "click:id", "type:id=text" or "page:id=n". The last
 * test shows that empty-field checks happen on the login screen before any request is sent.
 */
package com.miretor.android.smartcampus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.miretor.android.smartcampus.backend.Backend;
import com.miretor.android.smartcampus.user.LoginActivity;
import com.nortevex.android.utils.SharedData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The school app's start: splash, first-run guide, login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Backend backend;

	@Before
	public void setUp() {
		// A new Backend per test gives each test its own request log, so the final isEmpty check
		// cannot see requests from other tests.
		backend = Backend.start();
		backend.pointApp(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void firstStartShowsTheGuideThenTheLoginScreen() throws Exception {
		// An empty script only starts the splash screen and lets it move on.
		Driver d = new Driver(SplashActivity.class, false).run("");
		assertTrue(d.top() instanceof NavigationActivity);
		// This turns the guide's pager to page 3, where the "into" button sits, and clicks it.
		d.play("page:navigationPage=3;click:into");
		assertTrue(d.top() instanceof LoginActivity);
		assertEquals("", ((EditText) d.find("loginNum")).getText().toString());
		// Leaving the guide stored "first" as true, which is what lets the next start skip the
		// guide.
		assertTrue(SharedData.readBoolean(d.top(), "first"));
	}

	@Test
	public void secondStartWithoutAccountGoesStraightToLogin() throws Exception {
		// Presetting "first" makes the app act as if the guide was already seen, and with no
		// account stored the splash screen goes directly to login.
		SharedData.addBoolean(RuntimeEnvironment.getApplication(), "first", true);
		Driver d = new Driver(SplashActivity.class, false).run("");
		assertTrue(d.top() instanceof LoginActivity);
		assertFalse(d.started.contains(NavigationActivity.class.getName()));
	}

	@Test
	public void emptyAccountOrPasswordShakesAndSendsNothing() throws Exception {
		SharedData.addBoolean(RuntimeEnvironment.getApplication(), "first", true);
		// With both fields empty, the account field's hint is replaced by the accountNull text and
		// turns red.
		Driver d = new Driver(SplashActivity.class, false).run("click:loginSubmit");
		EditText num = (EditText) d.find("loginNum");
		assertEquals(d.top().getString(R.string.accountNull), num.getHint().toString());
		assertEquals(d.top().getResources().getColor(R.color.red), num.getCurrentHintTextColor());
		// Once the account is filled in, the same check moves on to the still empty password
		// field.
		d.play("type:loginNum=13800000002;click:loginSubmit");
		EditText psw = (EditText) d.find("loginPsw");
		assertEquals(d.top().getString(R.string.pswNull), psw.getHint().toString());
		assertTrue(d.top() instanceof LoginActivity);
		// No request reached the backend, so validation stops the login before any network call.
		assertTrue(backend.requests.isEmpty());
	}
}
