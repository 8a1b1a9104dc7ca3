/*
 * Covers account flows against a Backend that is started and pointed at the app in setUp and
 * stopped in tearDown, with "first" preset so the guide never shows. The tests cover registration,
 * which is accepted once and then refused. They cover login for a user in no school and for a
 * school member, whose push tags are checked. They cover resetting a forgotten password with the
 * issued code, a later start that reuses or renews the stored session, and UpdateDataService,
 * which repeats its round and is started again at boot only while a session key is stored.
 */
package com.miretor.android.smartcampus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.SplashActivity;
import com.miretor.android.smartcampus.backend.Backend;
import com.miretor.android.smartcampus.service.UpdateDataService;
import com.nortevex.android.utils.MD5Tools;
import com.nortevex.android.utils.SharedData;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** School app accounts against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private Backend backend;
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		backend = Backend.start();
		backend.pointApp(app);
		SharedData.addBoolean(app, "first", true);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * There is no wait step, so each test settles or plays further steps itself. Giving the Driver
	 * this test's backend ties it to the same request log.
	 */
	private Driver login(String account, String psw) throws Exception {
		Driver d = new Driver(SplashActivity.class, false);
		d.backend = backend;
		return d.run("type:loginNum=" + account + ";type:loginPsw=" + psw + ";click:loginSubmit");
	}

	/**
	 * The prefix ends at "regVerifyPsw=", so each use appends its own confirmation password.
	 */
	private static final String REG = "click:loginReg;type:regNum=13900000009;type:regNewPsw=abcdef;type:regVerifyPsw=";

	@Test
	public void registerCreatesTheAccountOnce() throws Exception {
		// The confirmation "abcdeg" does not match "abcdef", so the inconformity hint appears and
		// the screen stays put.
		Driver d = new Driver(SplashActivity.class, false).run(REG + "abcdeg;click:regNext");
		assertEquals(d.top().getString(R.string.inconformity), ((EditText) d.find("regVerifyPsw")).getHint().toString());
		d.play("type:regVerifyPsw=abcdef;click:regValidate");
		assertEquals("验证码发送成功!", d.lastToast());
		assertNotNull(backend.codeFor("13900000009"));
		// The teacher identity is stored as 1, and the password is kept as its MD5 hash.
		d.play("click:regNext;click:ideTeacher;type:ideRealName=王老师;click:rightBtn");
		assertTrue(d.top() instanceof LoginActivity);
		Backend.Account a = backend.account("13900000009");
		assertEquals(1, a.identity);
		assertEquals(MD5Tools.EncoderByMd5("abcdef"), a.password);
		// A second registration of the same number, this time as a parent, is refused and leaves
		// identity at 1.
		d.play(REG + "abcdef;click:regNext;click:ideParent;type:ideRealName=王家长;click:rightBtn");
		assertEquals("该账号已注册!", d.lastToast());
		assertEquals(1, backend.account("13900000009").identity);
	}

	@Test
	public void loginOfAnAccountInNoSchoolOpensMainAndStartsTheService() throws Exception {
		// The wrong password 654321 keeps the login screen. After the right one, "cid" is "0",
		// since this user belongs to no school, and the update service is started.
		Driver d = login(Backend.OUTSIDER, "654321");
		assertEquals("密码错误!", d.lastToast());
		assertTrue(d.top() instanceof LoginActivity);
		d.play("type:loginPsw=" + Backend.PASSWORD + ";click:loginSubmit");
		assertTrue(d.top() instanceof MainActivity);
		assertEquals("0", SharedData.readString(app, "cid"));
		assertTrue(d.services.contains(UpdateDataService.class.getName()));
	}

	@Test
	public void loginOfASchoolMemberLoadsTheUserAndRegistersPush() throws Exception {
		// The static tag list is emptied so only this login's registrations are checked.
		PushManager.tags = Collections.emptyList();
		Driver d = login(Backend.TEACHER, Backend.PASSWORD);
		assertTrue(d.top() instanceof MainActivity);
		assertTrue(d.toastTexts.contains("帐号登录成功!"));
		assertEquals(String.valueOf(Backend.SCHOOL_ID), SharedData.readString(app, "cid"));
		String c = String.valueOf(Backend.SCHOOL_ID);
		// Tags are "c-school", "u-school-uid", "g-school-grade" and "d-school-grade-class", all
		// using the school's id.
		assertTrue(PushManager.tags.contains("c-" + c));
		assertTrue(PushManager.tags.contains("u-" + c + "-" + Backend.TEACHER_UID));
		assertTrue(PushManager.tags.contains("g-" + c + "-" + Backend.GRADE_ID));
		assertTrue(PushManager.tags.contains("d-" + c + "-" + Backend.GRADE_ID + "-" + Backend.CLASS1_ID));
	}

	@Test
	public void forgottenPasswordIsChangedWithTheIssuedCode() throws Exception {
		Driver d = new Driver(SplashActivity.class, false);
		d.backend = backend;
		// Code 0000 is not the issued one, so the change fails and the stored hash stays
		// PASSWORD_MD5.
		d.run("click:lostPsw;type:lostNum=" + Backend.PARENT + ";click:lostValidate;type:lostValidateValue=0000;type:lostNewPsw=newpass;click:lostUpdatePsw");
		assertEquals("修改密码失败!", d.lastToast());
		assertEquals(Backend.PASSWORD_MD5, backend.account(Backend.PARENT).password);
		// The "code:" step fills the field with the code the backend issued for this phone number.
		d.play("code:lostValidateValue=" + Backend.PARENT + ";click:lostUpdatePsw");
		assertEquals("修改密码成功,请重新登录!", d.lastToast());
		assertTrue(d.top() instanceof LoginActivity);
		// After the reset, the old password is refused and the new one logs in.
		d.play("type:loginPsw=" + Backend.PASSWORD + ";click:loginSubmit");
		assertEquals("密码错误!", d.lastToast());
		d.play("type:loginPsw=newpass;click:loginSubmit");
		assertTrue(d.top() instanceof MainActivity);
	}

	@Test
	public void startWithAStoredSessionChecksItOrLogsInAgain() throws Exception {
		login(Backend.PARENT, Backend.PASSWORD);
		// The first login stored a session. A fresh start must only check it, so the count of
		// mobileLogin requests stays the same until forgetSessions forces exactly one more.
		int logins = Collections.frequency(backend.requests, "Mobile/mobileLogin");
		Driver d = new Driver(SplashActivity.class, false).run("");
		assertTrue(d.top() instanceof MainActivity);
		assertEquals(logins, Collections.frequency(backend.requests, "Mobile/mobileLogin"));
		backend.forgetSessions();
		d = new Driver(SplashActivity.class, false).run("");
		assertTrue(d.top() instanceof MainActivity);
		assertEquals(logins + 1, Collections.frequency(backend.requests, "Mobile/mobileLogin"));
	}

	@Test
	public void serviceRepeatsItsRoundAndBootStartsIt() throws Exception {
		Driver d = login(Backend.PARENT, Backend.PASSWORD);
		int checks = Collections.frequency(backend.requests, "Main/checkUserSessionKey");
		assertTrue(checks >= 1);
		// Eleven seconds of main looper time let the service run another round, adding session
		// checks and at least a second user info request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		d.settle(1500);
		assertTrue(Collections.frequency(backend.requests, "Main/checkUserSessionKey") > checks);
		assertTrue(Collections.frequency(backend.requests, "Mobile/mobileGetUserInfoGrade") >= 2);
		int started = d.services.size();
		// A boot broadcast while a session key is stored starts the service once more. After
		// session_key is removed, a boot starts nothing, so the count stays at started + 1.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		d.settle(500);
		assertEquals(started + 1, d.services.size());
		SharedData.delValue(app, "session_key");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
		d.settle(500);
		assertEquals(started + 1, d.services.size());
		assertFalse(d.top().isFinishing());
	}
}
