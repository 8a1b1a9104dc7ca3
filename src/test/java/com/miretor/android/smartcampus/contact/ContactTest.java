/*
 * Logs a parent in through the splash and login screens, then reads the contact tab's ListView as
 * a flat string. rows() joins each adapter row's label with "|": a group row (grade or class)
 * gives its class label, and a member row gives the name. tap() clicks a row by position to expand
 * or collapse it. Request counts in the backend's log show how many times the address book was
 * fetched. The tests cover expanding and collapsing, the dial and SMS intents, pull to reload, the
 * cached list once the backend stops, a member who is also in a grade, and a session renewed
 * during a reload.
 */
package com.miretor.android.smartcampus.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.SplashActivity;
import com.miretor.android.smartcampus.backend.Backend;
import com.miretor.android.smartcampus.utils.Constant;
import com.nortevex.android.utils.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member's contact tab: the school's address book as a tree, dial and SMS, pull to reload, the cache offline. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	@Test
	public void memberBrowsesTheAddressBook() throws Exception {
		Backend backend = Backend.start();
		backend.pointApp(RuntimeEnvironment.getApplication());
		SharedData.addBoolean(RuntimeEnvironment.getApplication(), "first", true);
		// wait:1000 gives the login and the first address book load time to finish before the tab
		// is read.
		Driver d = new Driver(SplashActivity.class, false).run("type:loginNum=" + Backend.PARENT + ";type:loginPsw=" + Backend.PASSWORD + ";click:loginSubmit;wait:1000");
		assertTrue(d.top() instanceof MainActivity);
		assertEquals("阳光实验小学", ((TextView) d.find("titleTxt")).getText().toString());
		ListView list = (ListView) d.find("contactTList");
		assertEquals("一年级", rows(list));

		// Tapping the grade at row 0 lists its two classes below it. Tapping the first class, now
		// at row 1, lists its members under it and above the second class.
		tap(list, 0);
		assertEquals("一年级|一年级(1)班|一年级(2)班", rows(list));
		tap(list, 1);
		assertEquals("一年级|一年级(1)班|张老师|李家长|王家长|一年级(2)班", rows(list));
		// Row 2 is the teacher inside the open class. getView builds a new row, and its dial and
		// SMS buttons carry the click handlers.
		View teacher = list.getAdapter().getView(2, null, list);
		teacher.findViewById(R.id.contactCNum).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("tel:" + Backend.TEACHER, dial.getDataString());
		teacher.findViewById(R.id.contactCMsg).performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + Backend.TEACHER, sms.getDataString());
		// Tapping the grade again collapses it together with the class that was open inside it.
		tap(list, 0);
		assertEquals("一年级", rows(list));

		// Only the difference in counts is compared, so the load made at login does not matter.
		// One pull should add exactly one fetch.
		int loads = count(backend, "Enterprise/getCompanyFrameAndAllUsers");
		pull(d.find("refresh_root"));
		d.settle(1000);
		assertEquals(loads + 1, count(backend, "Enterprise/getCompanyFrameAndAllUsers"));
		assertEquals("一年级", rows((ListView) d.find("contactTList")));

		backend.stop();
		// Switching to another tab and back rebuilds the contact page. With the backend stopped,
		// the single grade row can only come from the cache.
		d.play("click:作业;click:通讯录;wait:1000");
		assertEquals("一年级", rows((ListView) d.find("contactTList")));
	}

	@Test
	public void aGradeMemberLeavesEachClassListedOnce() throws Exception {
		Backend backend = Backend.start();
		backend.pointApp(RuntimeEnvironment.getApplication());
		// The teacher is also put in the grade's department, so the teacher appears directly under
		// the grade and again inside class 1, once in each.
		backend.account(Backend.TEACHER).depts.add(Backend.GRADE_ID);
		SharedData.addBoolean(RuntimeEnvironment.getApplication(), "first", true);
		Driver d = new Driver(SplashActivity.class, false).run("type:loginNum=" + Backend.PARENT + ";type:loginPsw=" + Backend.PASSWORD + ";click:loginSubmit;wait:1000");
		ListView list = (ListView) d.find("contactTList");
		tap(list, 0);
		// Once the grade is open, the rows are grade, teacher, class 1 and class 2, so row 2 is
		// class 1.
		tap(list, 2);
		backend.stop();
		assertEquals("一年级|张老师|一年级(1)班|张老师|李家长|王家长|一年级(2)班", rows(list));
	}

	@Test
	public void anExpiredSessionIsRenewedAndTheListLoadsOnce() throws Exception {
		Backend backend = Backend.start();
		backend.pointApp(RuntimeEnvironment.getApplication());
		SharedData.addBoolean(RuntimeEnvironment.getApplication(), "first", true);
		Driver d = new Driver(SplashActivity.class, false).run("type:loginNum=" + Backend.PARENT + ";type:loginPsw=" + Backend.PASSWORD + ";click:loginSubmit;wait:1000");
		// Emptying the contact cache means the list shown after the reload can only come from the
		// backend.
		SharedData.addString(RuntimeEnvironment.getApplication(), Constant.CACHE_CONTACT, "");
		// The server forgets every session, so the first fetch with the stored key is refused. The
		// app then logs in again and fetches once more, which gives two new fetches (loads + 2)
		// but only one list.
		backend.forgetSessions();
		int loads = count(backend, "Enterprise/getCompanyFrameAndAllUsers");
		pull(d.find("refresh_root"));
		d.settle(2000);
		backend.stop();
		assertEquals("一年级", rows((ListView) d.find("contactTList")));
		assertEquals(loads + 2, count(backend, "Enterprise/getCompanyFrameAndAllUsers"));
	}

	private static void tap(ListView list, int pos) {
		// The row view is null here, and the position also serves as the row id.
		list.performItemClick(null, pos, pos);
	}

	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A visible contactParentId marks a group row, whose text is in contactPClass. Member
			// rows keep the name in contactCName.
			int id = row.findViewById(R.id.contactParentId).getVisibility() == View.VISIBLE ? R.id.contactPClass : R.id.contactCName;
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
		}
		return sb.toString();
	}

	private static int count(Backend backend, String path) {
		int n = 0;
		// The loop runs over a snapshot taken with toArray, so requests logged by the app while it
		// counts do not disturb it.
		for (String p : backend.requests.toArray(new String[0]))
			if (p.equals(path))
				n++;
		return n;
	}

	/** Drags the list down by far more than the header's height and lets go. */
	private static void pull(View v) {
		// All three events share the down time t. The finger moves from y=10 to y=700, 690 px down
		// in 100 ms, and is lifted there 100 ms later.
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 700, 0));
	}
}
