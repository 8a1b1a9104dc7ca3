/*
 * Covers the parents' account flows from FristActivity: the first-start agreement, login by phone
 * or by number, remembered accounts, registration and password reset with an issued code, password
 * change, an ended session and message settings. run() builds a Driver on this test's Backend and
 * plays a step script, and tests keep playing further steps on the same Driver. Assertions check
 * the top activity, the last toast, values stored through UesrInfo and records in the backend.
 */
package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.backend.Backend;
import com.miretor.android.smartcampus.backend.ParentsApi;
import com.wk.parents.https.Md5;
import com.wk.parents.utils.UesrInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The parents' app from FristActivity: first start, accounts and the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParentsAccountTest {
	/**
	 * LOGIN begins with btn_lading, so it must be played first, while the first-start
	 * LoadingActivity is showing.
	 */
	private static final String LOGIN = "click:btn_lading;type:et_username=" + ParentsApi.GUARDIAN + ";type:et_password=" + ParentsApi.PASSWORD + ";click:btn_login";
	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		backend.pointApp(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private Driver run(String steps) throws Exception {
		Driver d = new Driver(FristActivity.class, false);
		d.backend = backend;
		// Returns the Driver after playing the steps, so tests can keep calling play() on it.
		return d.run(steps);
	}

	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	@Test
	public void firstStartAsksForTheAgreementOnce() throws Exception {
		Driver d = run("click:tv_xiyi");
		assertTrue(d.top() instanceof AgreementActivity);
		// After the agreement, one tap on iv_check leaves consent off, so btn_lading stays on
		// LoadingActivity and shows the dialog; the second tap in the next script turns consent
		// on.
		d.play("click:title_left_btn;click:iv_check;click:btn_lading");
		assertTrue(d.top() instanceof LoadingActivity);
		assertEquals("请查看助学通相关协议，并同意后才能体验!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
		d.play("click:确定;click:iv_check;click:btn_lading");
		assertTrue(d.top() instanceof LoginActivity);
		// After a restart, the last activity started is LoginActivity, so the agreement is not
		// asked again once it has been accepted.
		d.play("restart");
		assertEquals(LoginActivity.class.getName(), d.started.get(d.started.size() - 1));
	}

	@Test
	public void loginByPhoneOrNumberOpensTheMainScreenWithItsCounts() throws Exception {
		// A malformed user name is rejected on its own before any password check or request.
		Driver d = run("click:btn_lading;type:et_username=12345;type:et_password=x;click:btn_login");
		assertEquals("用户名不合法，请重新输入", d.lastToast());
		d.play("type:et_username=" + ParentsApi.GUARDIAN_EIM + ";type:et_password=wrong1;click:btn_login");
		assertEquals("用户名或密码不正确", d.lastToast());
		// After a failed login, the progress dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		d.play("type:et_password=" + ParentsApi.PASSWORD + ";click:btn_login");
		assertTrue(d.top() instanceof NewMainactivity);
		// Logging in with GUARDIAN_EIM stores GUARDIAN_ID as the account, so login by number and
		// login by phone reach the same account.
		assertEquals(ParentsApi.GUARDIAN_ID, UesrInfo.getAccount());
		assertEquals("3000011", UesrInfo.getclassId());
		String rows = Driver.texts(d.find("lv_massage"), new StringBuilder());
		// Driver.texts joins every visible text under the view with " | ", so the main list's
		// first rows appear in order.
		assertTrue(rows, rows.startsWith("1 | 消息中心 | 2025-12-06 05:46 | 欢迎使用助学通 | 2 | 学生作业"));
		d.play("click:tab_me;click:btn_logout");
		assertTrue(d.top() instanceof LoginActivity);
		d.play("type:et_username=" + ParentsApi.NO_CHILD + ";type:et_password=" + ParentsApi.PASSWORD + ";click:btn_login");
		assertTrue(d.top() instanceof NewMainactivity);
		// An account with no child gets an empty class id and no message-centre row with a count
		// of 1.
		assertEquals("", UesrInfo.getclassId());
		assertFalse(Driver.texts(d.find("lv_massage"), new StringBuilder()).contains("1 | 消息中心"));
	}

	@Test
	public void rememberedAccountsFillTheFieldsAndCanBeRemoved() throws Exception {
		// Logs in as two accounts so both are remembered. After the second logout, iv_cleckname
		// opens the list and tv2 fills the GUARDIAN entry.
		Driver d = run(LOGIN + ";click:tab_me;click:btn_logout;type:et_username=" + ParentsApi.NO_CHILD + ";type:et_password=" + ParentsApi.PASSWORD
				+ ";click:btn_login;click:tab_me;click:btn_logout;click:iv_cleckname;click:tv2");
		assertEquals(ParentsApi.GUARDIAN, text(d, "et_username"));
		assertEquals(ParentsApi.PASSWORD, text(d, "et_password"));
		d.play("click:iv_cleckname;click:clears2");
		// clears2 removes that entry. Remembered accounts and passwords are kept as
		// comma-terminated lists, so only NO_CHILD plus "," is left.
		assertEquals(ParentsApi.NO_CHILD + ",", UesrInfo.getaccount1());
		assertEquals(ParentsApi.PASSWORD + ",", UesrInfo.getpass1());
	}

	@Test
	public void registerWithTheIssuedCodeLogsIn() throws Exception {
		String phone = "13700000009";
		Driver d = run("click:btn_lading;click:tv_registerpassword;type:et_myphone=" + phone + ";click:btn_code");
		// Asking for a code starts a countdown in the 50s and disables the button until it ends.
		assertTrue(text(d, "btn_code").matches("5\\d秒后重新获取"));
		assertFalse(d.find("btn_code").isEnabled());
		// The checks run in order: a password mismatch first, then consecutive characters, then a
		// wrong code.
		d.play("type:et_code=000000;type:et_password=qwe753;type:et_againpass=qwe754;click:title_right_btn");
		assertEquals("您输入的密码不一致，请重新输入", d.lastToast());
		d.play("type:et_password=abcdef;type:et_againpass=abcdef;click:title_right_btn");
		assertEquals("不能为连续字符", d.lastToast());
		d.play("type:et_password=qwe753;type:et_againpass=qwe753;click:title_right_btn");
		assertEquals("请输入正确的验证码", d.lastToast());
		// The "code:" step types the code issued for this phone. Registration then logs straight
		// in, and the backend stores the password as Md5.En of the plain text.
		d.play("code:et_code=" + phone + ";click:title_right_btn");
		assertTrue(d.top() instanceof NewMainactivity);
		assertEquals(Md5.En("qwe753"), backend.parents.guardian(phone).getString("password"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheCode() throws Exception {
		Driver d = run("click:btn_lading;click:tv_forgetpassword;type:et_forget_phone=" + ParentsApi.GUARDIAN + ";click:btn_code;code:et_code="
				+ ParentsApi.GUARDIAN + ";type:et_new_passwords=qaz864;type:et_again_pass=qaz864;click:title_right_btn");
		// After the reset, the app returns to LoginActivity with the phone filled in; the old
		// password fails and the new one works.
		assertEquals("密码修改成功，请重新登录!", d.lastToast());
		assertTrue(d.top() instanceof LoginActivity);
		assertEquals(ParentsApi.GUARDIAN, text(d, "et_username"));
		d.play("type:et_password=" + ParentsApi.PASSWORD + ";click:btn_login");
		assertEquals("用户名或密码不正确", d.lastToast());
		d.play("type:et_password=qaz864;click:btn_login");
		assertTrue(d.top() instanceof NewMainactivity);
	}

	@Test
	public void passwordIsChangedFromTheMeTab() throws Exception {
		// A wrong current password only shows a toast. The right one sends the user back to
		// LoginActivity, where the new password logs in.
		Driver d = run(LOGIN + ";click:tab_me;click:rl_updatepass;type:et_oldpass=zxt2581;type:et_new_passwords=wsx975;type:et_again=wsx975;click:title_right_btn");
		assertEquals("当前密码输入有误,请重新输入", d.lastToast());
		d.play("type:et_oldpass=" + ParentsApi.PASSWORD + ";click:title_right_btn");
		assertTrue(d.top() instanceof LoginActivity);
		d.play("type:et_password=wsx975;click:btn_login");
		assertTrue(d.top() instanceof NewMainactivity);
	}

	@Test
	public void anEndedSessionSendsTheUserBackToLogin() throws Exception {
		// endsessions ends the backend's sessions before the change is sent, so the change request
		// fails instead of changing the password.
		Driver d = run(LOGIN + ";endsessions;click:tab_me;click:rl_updatepass;type:et_oldpass=" + ParentsApi.PASSWORD
				+ ";type:et_new_passwords=wsx975;type:et_again=wsx975;click:title_right_btn");
		// Two toasts appear: first the session-ended notice, then the prompt on the login screen.
		// The stored password hash is unchanged.
		assertTrue(d.toastTexts.contains("此账号在其他地方登录!"));
		assertTrue(d.top() instanceof LoginActivity);
		assertEquals("您的账号在其他地方登录,请重新登录!", d.lastToast());
		assertEquals(Md5.En(ParentsApi.PASSWORD), backend.parents.guardian(ParentsApi.GUARDIAN).getString("password"));
	}

	@Test
	public void messageSettingsAreKeptAndLogoutEndsTheSession() throws Exception {
		// toggleButton1 is switched off and stays off after a restart and a new login, while
		// toggleButton2 stays on.
		Driver d = run(LOGIN + ";click:tab_me;click:rl_voice;click:toggleButton1");
		d.play("restart;type:et_password=" + ParentsApi.PASSWORD + ";click:btn_login;click:tab_me;click:rl_voice");
		assertFalse(((ToggleButton) d.find("toggleButton1")).isChecked());
		assertTrue(((ToggleButton) d.find("toggleButton2")).isChecked());
		// The key is read before logout because logout ends the session; the backend then has no
		// user for it.
		String key = UesrInfo.getKey();
		d.play("back;click:btn_logout");
		assertTrue(d.top() instanceof LoginActivity);
		assertNull(backend.parents.user(key));
	}
}
