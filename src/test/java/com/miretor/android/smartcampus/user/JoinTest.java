/*
 * One scripted run walks three users with no school through joining one, against the local Backend
 * that the test starts and points the app at. Each scene drives the real screens through Driver
 * step strings, then checks both what the screen shows and the account state the backend recorded.
 * The scenes share one Driver and one Backend, so their order matters: each later scene first
 * clears the stored login through relogin and restarts before signing in as the next user. The
 * same askFor helper takes every scene from the search box to JoinActivity.
 */
package com.miretor.android.smartcampus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.ShowWebView;
import com.miretor.android.smartcampus.SplashActivity;
import com.miretor.android.smartcampus.backend.Backend;
import com.nortevex.android.utils.SharedData;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user in no school joins one: search, school page, then the free join, the pay page, or a teacher's request. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {
	/**
	 * Started at the top of the test and stopped at its end, so every request the app makes in all
	 * three scenes goes to this one instance.
	 */
	private Backend backend;

	@Test
	public void userInNoSchoolJoinsASchool() throws Exception {
		backend = Backend.start();
		backend.pointApp(RuntimeEnvironment.getApplication());
		// Written before the Driver launches SplashActivity, so the flag is already stored when
		// the first activity reads it.
		SharedData.addBoolean(RuntimeEnvironment.getApplication(), "first", true);

		// a parent, school on the white list: search, school page, grade and class, free join
		Driver d = new Driver(SplashActivity.class, false).run(login(Backend.OUTSIDER) + ";click:activity_add_school_bt;click:searchSchoole");
		EditText id = (EditText) d.find("schooleId");
		// With the box still empty, the hint is the app's accountNull string, not a search result.
		assertEquals(d.top().getString(R.string.accountNull), id.getHint().toString());
		// An id that matches no school gives the not-found toast and leaves the search screen
		// open.
		d.play("type:schooleId=999;click:searchSchoole");
		assertEquals("您搜索的学校不存在", d.lastToast());
		askFor(d, Backend.SCHOOL_ID, "阳光实验小学", "广州市天河区阳光路1号", "勤奋 求实 创新", "阳光实验小学创办于1998年,是一所面向社区的公办小学。");
		// Position 0 is the first grade and position 1 is the second class, so the joined-class
		// label below reads as class 2 of grade one.
		pick(d, "choiceGrade", 0);
		pick(d, "choiceClass", 1);
		assertEquals("一年级(2)班", text(d, "joinClass"));
		// The wait gives the join request time to finish before the toast and the current activity
		// are read.
		d.play("type:joinInfo=李小红的家长;click:rightBtn;wait:500");
		assertEquals("请求成功!", d.lastToast());
		assertTrue(d.top() instanceof MainActivity);
		assertEquals(View.VISIBLE, d.find("joinTips").getVisibility());
		// The parent now has cid 1, and the chosen class is recorded only as pendingDept, so the
		// join waits for approval and is not yet granted.
		assertEquals(1, backend.account(Backend.OUTSIDER).cid);
		assertEquals(Backend.CLASS2_ID, backend.account(Backend.OUTSIDER).pendingDept);

		// a parent, school not on the white list: the pay page grants nothing until the order is paid
		d.play(relogin(Backend.OUTSIDER2) + ";click:activity_add_school_bt");
		askFor(d, Backend.PAY_SCHOOL_ID, "明德中学", "广州市海珠区明德路8号", "明德 至善", "明德中学是一所民办初级中学,入校需缴纳服务费。");
		d.play("type:joinInfo=孙家长;click:rightBtn");
		assertTrue(d.top() instanceof ShowWebView);
		WebView web = (WebView) d.find("showWebView");
		// Robolectric's shadow records the last URL the WebView loaded, which is how the pay
		// address the app built can be checked.
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url.contains("pay/make.jhtml?") && url.contains("company_id=" + Backend.PAY_SCHOOL_ID));
		String page = fetch(url);
		assertTrue(page.contains("等待付款"));
		// The page, still unpaid, is passed to the app's handler as the WebView's script would
		// pass it; the test then checks that nothing changes.
		bridge(web, page);
		d.settle(500);
		assertTrue(d.top() instanceof ShowWebView);
		// cid stays 0 while the order is unpaid, so the pay page granted nothing.
		assertEquals(0, backend.account(Backend.OUTSIDER2).cid);
		// Marks the order paid on the backend, so the next fetch of the same URL returns the paid
		// page.
		assertTrue(backend.markPaid(Backend.OUTSIDER2));
		bridge(web, fetch(url));
		// The longer settle covers the renew request the app sends after it sees the paid page,
		// and its move back to MainActivity.
		d.settle(2500);
		assertTrue(d.toastTexts.contains("申请成功!"));
		assertTrue(backend.requests.contains("renew/renewTimeJson.jhtml"));
		assertTrue(d.top() instanceof MainActivity);
		assertEquals(Backend.PAY_SCHOOL_ID, backend.account(Backend.OUTSIDER2).pendingCid);

		// a teacher who logs in on this device: no grade or class, the request goes over the socket
		d.play(relogin(Backend.OUTSIDER_TEACHER) + ";click:activity_add_school_bt");
		askFor(d, Backend.SCHOOL_ID, "阳光实验小学", "广州市天河区阳光路1号", "勤奋 求实 创新", "阳光实验小学创办于1998年,是一所面向社区的公办小学。");
		// A teacher's join screen hides the grade row, so no grade or class is chosen for this
		// request.
		assertFalse(d.find("choiceGrade").isShown());
		d.play("type:joinInfo=新来的钱老师;click:rightBtn;wait:1000");
		assertEquals("请求成功!", d.lastToast());
		assertTrue(d.top() instanceof MainActivity);
		assertEquals(1, backend.account(Backend.OUTSIDER_TEACHER).cid);
		assertEquals(Backend.SCHOOL_ID, backend.account(Backend.OUTSIDER_TEACHER).pendingCid);
		backend.stop();
	}

	/**
	 * No trailing separator: callers add ";" before any step they append.
	 */
	private static String login(String phone) {
		return "type:loginNum=" + phone + ";type:loginPsw=" + Backend.PASSWORD + ";click:loginSubmit;wait:500";
	}

	/** Logs out (forgets the stored account) and logs in as another user. */
	private static String relogin(String phone) {
		// Clearing these three stored values makes the restarted app show the login form instead
		// of signing the last user back in.
		for (String k : new String[] { "uid", "name", "psw" })
			SharedData.addString(RuntimeEnvironment.getApplication(), k, "");
		return "restart;" + login(phone);
	}

	/** Searches the school, taps it, checks its page and goes on to JoinActivity. */
	private void askFor(Driver d, long school, String... shown) throws Exception {
		d.play("type:schooleId=" + school + ";click:searchSchoole");
		((ListView) d.find("schooleList")).performItemClick(null, 0, 0);
		d.settle(500);
		assertTrue(d.top() instanceof AskForActivity);
		// The order of the ids matches the order of the shown values: title, address, motto,
		// description.
		String[] ids = { "schooleTitle", "schooleAdd", "schooleMoto", "schooleDes" };
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], text(d, ids[i]));
		d.play("click:schooleJoin;wait:500");
		assertTrue(d.top() instanceof JoinActivity);
	}

	private static void pick(Driver d, String row, int pos) throws Exception {
		d.play("click:" + row);
		// The grade and class choices open in a dialog, so the list is looked up in the latest
		// dialog and not in the activity.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.gcList);
		list.performItemClick(null, pos, pos);
		d.settle(200);
	}

	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** The WebView's part: the page script hands document.body.innerHTML to the app's "handler". */
	private static void bridge(WebView web, String html) throws Exception {
		Object handler = shadowOf(web).getJavascriptInterface("handler");
		Method show = handler.getClass().getMethod("show", String.class);
		show.setAccessible(true);
		// Only the text between the body tags is handed over; 6 is the length of "<body>", so
		// "<body>x</body>" yields "x". setAccessible lets the reflective call go through even when
		// the handler's class is not public.
		show.invoke(handler, html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>")));
	}

	/** Loads the page as the WebView does (non-ASCII characters of the address percent-encoded). */
	private static String fetch(String url) throws Exception {
		// The inner URI's toASCIIString percent-encodes any non-ASCII characters in the address,
		// and the outer URI turns that result into a URL that can be opened.
		try (InputStream in = new URI(new URI(url).toASCIIString()).toURL().openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
