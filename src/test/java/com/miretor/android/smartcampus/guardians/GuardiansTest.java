/*
 * Drives the guardians tab through scripted UI steps against a local Backend that setUp starts and
 * tearDown stops. A teacher checks the class list and a bound student's map position, a parent
 * binds a card by hardware number, and a user in no school tries the card and the watch. Some
 * tests stop the backend partway through to check that screens reached again still show the data
 * loaded earlier.
 */
package com.miretor.android.smartcampus.guardians;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.cwtcm.kt.sdk.LoveSdk;
import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.SplashActivity;
import com.miretor.android.smartcampus.backend.Backend;
import com.nortevex.android.utils.SharedData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The guardians tab: a teacher's class list and map, a parent binding a card, the watch. */
@RunWith(RobolectricTestRunner.class)
public class GuardiansTest {
	/**
	 * Started before each test and stopped after it; a test may also stop it early to play its
	 * later steps with no server.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = Backend.start();
		backend.pointApp(RuntimeEnvironment.getApplication());
		// Written to the application's shared data before the Driver starts SplashActivity, so
		// every test begins with the same value for this key.
		SharedData.addBoolean(RuntimeEnvironment.getApplication(), "first", true);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Logs in, opens the guardians tab and plays the steps. */
	private Driver login(String phone, String steps) throws Exception {
		// One semicolon-separated script: type the phone and Backend.PASSWORD, submit, wait 1000
		// ms, then tap the tab labelled 平安守护 before the caller's own steps.
		return new Driver(SplashActivity.class, false).run("type:loginNum=" + phone + ";type:loginPsw=" + Backend.PASSWORD + ";click:loginSubmit;wait:1000;click:平安守护;" + steps);
	}

	@Test
	public void teacherSeesTheClassAndABoundStudentOnTheMap() throws Exception {
		Driver d = login(Backend.TEACHER, "");
		assertEquals("一年级(1)班", Driver.texts(d.find("workClassTxt"), new StringBuilder()));
		d.play("click:下一步");
		assertTrue(d.top() instanceof SutendListActivity);
		assertEquals("王小红", Driver.texts(d.find("studentBundleList"), new StringBuilder()));
		// The unbound row gives the name and its status as two texts, which Driver.texts joins
		// with " | ".
		assertEquals("李小明 | 未绑定", Driver.texts(d.find("studentUnBundleList"), new StringBuilder()));
		d.play("click:李小明");
		assertEquals("没有绑定,请先绑定！", d.lastToast());
		d.play("click:王小红");
		assertTrue(d.top() instanceof MapActivity);
		assertEquals("王小红", Driver.texts(d.find("currPos"), new StringBuilder()));
		// The map activity's addressName field is read directly; the expected text is built from
		// the position, here 23.1291 north and 113.2644 east.
		assertEquals("北纬23.1291度,东经113.2644度附近", ReflectionHelpers.getField(d.top(), "addressName"));
	}

	@Test
	public void offlineEachClassShowsOnlyItsOwnCachedStudents() throws Exception {
		// The first visit to the student list happens while online; the backend is stopped only
		// afterwards, so the next visit can only show what was kept from it.
		Driver d = login(Backend.TEACHER, "click:下一步;back");
		backend.stop();
		d.play("click:下一步");
		assertEquals("王小红", Driver.texts(d.find("studentBundleList"), new StringBuilder()));
		d.play("back;click:workClassTxt;click:一年级(2)班;click:下一步");
		assertTrue(d.top() instanceof SutendListActivity);
		// Both lists are joined so that one check proves class (2) shows neither bound nor unbound
		// students and none of class (1)'s cached ones.
		assertEquals("", Driver.texts(d.find("studentBundleList"), new StringBuilder()) + Driver.texts(d.find("studentUnBundleList"), new StringBuilder()));
	}

	@Test
	public void parentBindsACardAndThenGoesStraightToTheMapEvenOffline() throws Exception {
		Driver d = login(Backend.PARENT, "click:student_card_user");
		assertTrue(d.top() instanceof BindDeviceActivity);
		// Three numbers in turn: 123 is refused as unknown, the one ending in 1 as already used,
		// and the one ending in 2 binds and opens the map.
		d.play("type:hardwareNum=123;click:hardwareBundle");
		assertEquals("该硬件编号不存在", d.lastToast());
		d.play("type:hardwareNum=860000000000001;click:hardwareBundle");
		assertEquals("该硬件编号已被使用", d.lastToast());
		d.play("type:hardwareNum=860000000000002;click:hardwareBundle");
		assertTrue(d.top() instanceof MapActivity);
		assertEquals("李家长", Driver.texts(d.find("currPos"), new StringBuilder()));
		assertEquals("北纬23.1355度,东经113.3270度附近", ReflectionHelpers.getField(d.top(), "addressName"));
		// started lists launched activity class names in order; its size here marks where the
		// launches caused by the next steps begin.
		int binds = d.started.size();
		d.play("back;click:student_card_user");
		assertTrue(d.top() instanceof MapActivity);
		// Only launches after the mark are searched, so the bind screen opened earlier in this
		// test is not counted.
		assertFalse(d.started.subList(binds, d.started.size()).contains(BindDeviceActivity.class.getName()));

		// offline: the cached bind state and position still lead to the map
		backend.stop();
		// The first launch after this mark must be the map, reached from the bind state and
		// position kept from the online run.
		int maps = d.started.size();
		d.play("back;click:student_card_user");
		assertEquals(MapActivity.class.getName(), d.started.get(maps));
		assertEquals("北纬23.1355度,东经113.3270度附近", ReflectionHelpers.getField(d.top(), "addressName"));
	}

	@Test
	public void userInNoSchoolIsAskedToJoinAndTheWatchRegistersThenStarts() throws Exception {
		Driver d = login(Backend.OUTSIDER, "click:student_card_user");
		assertEquals("您还未加入学校，请先加入学校！", d.lastToast());
		// LoveSdk.startCount is static and carries over between tests, so the check compares with
		// the value read just before the tap.
		int started = LoveSdk.startCount;
		d.play("click:watch");
		assertEquals(started + 1, LoveSdk.startCount);
	}
}
