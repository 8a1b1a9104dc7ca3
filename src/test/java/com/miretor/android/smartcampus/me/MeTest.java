/*
 * Logs a teacher or a parent in through the splash screen and walks the me tab against a local
 * Backend. The teacher test covers the profile, the password screen, the announcement list and
 * detail both online and offline, and settings through to logout. The parent tests pay on the
 * renewal page once the backend marks the account paid, and use the recharge screen started by
 * class name. For the renewal page the test does the WebView's own work: fetch downloads the
 * loaded URL and bridge hands its body to the page's JavaScript handler.
 */
package com.miretor.android.smartcampus.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.ShowWebView;
import com.miretor.android.smartcampus.SplashActivity;
import com.miretor.android.smartcampus.backend.Backend;
import com.miretor.android.smartcampus.user.LoginActivity;
import com.miretor.android.smartcampus.user.LostPswActivity;
import com.miretor.android.smartcampus.user.ShowAlipayDialog;
import com.nortevex.android.utils.SharedData;
import com.umeng.fb.FeedbackAgent;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The me tab: profile, announcements, settings, renewal; and the recharge screen as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		backend.pointApp(RuntimeEnvironment.getApplication());
		SharedData.addBoolean(RuntimeEnvironment.getApplication(), "first", true);
	}

	private Driver login(String phone) throws Exception {
		// The same login script as the other tab tests but without a tab tap, so each test picks
		// its tab with its own first step.
		return new Driver(SplashActivity.class, false).run("type:loginNum=" + phone + ";type:loginPsw=" + Backend.PASSWORD + ";click:loginSubmit;wait:1000");
	}

	@Test
	public void teacherProfileAnnouncementsAndSettings() throws Exception {
		Driver d = login(Backend.TEACHER);
		d.play("click:我");
		Activity main = d.top();
		String me = Driver.texts(d.top().getWindow().getDecorView(), new StringBuilder());
		// All texts of the window are joined once and each expected value is searched for in that
		// string, which also serves as the failure message.
		for (String s : new String[] { "张老师", "T0001", "13800000001", "一年级(1)班", "一年级(2)班" })
			assertTrue(me, me.contains(s));
		// The recharge row is hidden for the teacher account.
		assertEquals(View.GONE, d.find("meRechargeR").getVisibility());
		d.play("click:修改密码");
		assertTrue(d.top() instanceof LostPswActivity);
		d.play("back");

		// grouped by day, the unread one marked; a tap shows it, back returns to the list
		d.play("click:公告");
		// Format from rows(): a day heading, then that day's titles, then the next heading; 期末考试安排
		// carries * because its unread marker is visible.
		assertEquals("今天|期末考试安排*|冬季作息时间调整|昨天|家长会通知", rows(d));
		d.play("click:家长会通知");
		assertEquals("家长会通知", text(d, "announcementDetailTitle"));
		assertEquals("昨天 16:20", text(d, "announcementDetailDate") + text(d, "announcementDetailTime"));
		assertTrue(text(d, "announcementDetailContent").contains("本周五下午三点"));
		d.play("back");
		// Opening another announcement's detail leaves the list as before, including the * on the
		// unread one.
		assertEquals("今天|期末考试安排*|冬季作息时间调整|昨天|家长会通知", rows(d));
		backend.stop();
		// With the backend stopped, leaving and reopening still lists the same rows, while the
		// load failure text must appear on this screen's loadingTXT.
		d.play("click:leftBtn;click:公告");
		assertEquals("今天|期末考试安排*|冬季作息时间调整|昨天|家长会通知", rows(d));
		assertEquals("数据加载失败!", text(d, "loadingTXT"));	// the status goes to this screen's views
		d.play("click:leftBtn");

		// FeedbackAgent.opened is a static counter, so it is compared with the value read before
		// the tap.
		int feedback = FeedbackAgent.opened;
		d.play("click:设置;click:softUpdate");
		assertEquals("当前版本已是最新版本", d.lastToast());
		d.play("click:softFeed");
		assertEquals(feedback + 1, FeedbackAgent.opened);
		d.play("click:aboutMe");
		assertTrue(d.top() instanceof AboutActivity);
		assertEquals("1.0", text(d, "versions"));
		d.play("click:leftBtn;click:logout");
		// Logout finishes the MainActivity captured before the profile steps and leaves
		// LoginActivity on top.
		assertTrue(main.isFinishing());
		assertTrue(d.top() instanceof LoginActivity);
	}

	@Test
	public void parentRenewsOnThePayPage() throws Exception {
		Driver d = login(Backend.PARENT);
		d.play("click:我;click:续费");
		assertTrue(d.top() instanceof ShowWebView);
		WebView web = (WebView) d.find("showWebView");
		// The last URL the web view loaded must carry the renew path and the school's company_id.
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.contains("pay/renew.jhtml?") && url.contains("company_id=" + Backend.SCHOOL_ID));
		// First pass: the account is unpaid, so after the page body reaches the handler the app
		// stays on the web view and nextPayTime stays empty.
		bridge(web, fetch(url));
		d.settle(2500);
		assertTrue(d.top() instanceof ShowWebView);
		assertEquals("", backend.account(Backend.PARENT).nextPayTime);

		// Once the backend marks the parent paid, the same page leads to the toast, a
		// renewTimeJson request, a return to MainActivity and a non-empty nextPayTime.
		assertTrue(backend.markPaid(Backend.PARENT));
		bridge(web, fetch(url));
		d.settle(2500);
		assertTrue(d.toastTexts.contains("你已支付!"));
		assertTrue(backend.requests.contains("renew/renewTimeJson.jhtml"));
		assertTrue(d.top() instanceof MainActivity);
		assertTrue(!backend.account(Backend.PARENT).nextPayTime.isEmpty());
		backend.stop();
	}

	@Test
	public void rechargeScreenStartedByTheHost() throws Exception {
		Driver d = login(Backend.PARENT);
		// The recharge screen is opened by its class name rather than by any tap in the app.
		d.play("start:com.miretor.android.smartcampus.user.RechargeActivity;click:rechargeMonths18");
		// Going from 18 to 36 months doubles the shown amount, from $300.00 to $600.00.
		assertEquals("$300.00元", text(d, "rechargeMonthsValue"));
		d.play("click:rechargeMonths36");
		assertEquals("$600.00元", text(d, "rechargeMonthsValue"));
		d.play("click:rechargeSubmit");
		// The latest dialog Robolectric recorded must be the Alipay chooser and still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShowAlipayDialog && dialog.isShowing());
		d.play("click:useAlipay");
		assertTrue(!dialog.isShowing());
		assertTrue(d.top() instanceof MainActivity);
		backend.stop();
	}

	/** The announcement list's rows: group dates, titles with * where the unread marker shows. */
	private static String rows(Driver d) {
		ViewGroup list = (ViewGroup) d.find("annocementList");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.announceName);
			// A row without announceName is a day heading and gives its workGTime text; any other
			// row gives its title, with * when announcePort is visible.
			String s = name == null ? ((TextView) row.findViewById(R.id.workGTime)).getText().toString()
					: name.getText() + (row.findViewById(R.id.announcePort).getVisibility() == View.VISIBLE ? "*" : "");
			// Rows are joined by "|" with no spaces, unlike Driver.texts, which uses " | ".
			sb.append(sb.length() > 0 ? "|" : "").append(s);
		}
		return sb.toString();
	}

	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** The WebView's part: the page script hands document.body.innerHTML to the app's "handler". */
	private static void bridge(WebView web, String html) throws Exception {
		Object handler = shadowOf(web).getJavascriptInterface("handler");
		Method show = handler.getClass().getMethod("show", String.class);
		// setAccessible lets the reflective call reach show even when the handler's class is not
		// public.
		show.setAccessible(true);
		// Passes the text between the first <body> and the first </body>; the +6 skips the six
		// characters of "<body>". A page missing either tag makes indexOf give -1 and substring
		// throw.
		show.invoke(handler, html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>")));
	}

	private static String fetch(String url) throws Exception {
		// toASCIIString percent-encodes any non-ASCII characters before toURL; the whole response
		// is decoded as UTF-8 and the stream is closed by try-with-resources.
		try (InputStream in = new URI(new URI(url).toASCIIString()).toURL().openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
