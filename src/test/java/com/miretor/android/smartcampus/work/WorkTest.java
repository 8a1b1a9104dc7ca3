/*
 * Covers the homework tab against a fresh Backend for each test: a teacher publishes through the
 * date dialogs, input that breaks a rule is refused, a parent reads the list by day and again from
 * the cache after the backend stops, and users with no school or a pending school are kept away
 * from the list. The list is read back through the rows helper, which flattens the
 * ExpandableListView into one string, so each test can compare the whole list at once. Dates come
 * from LocalDate.now(), so the expected day labels and times move with the day the test runs.
 */
package com.miretor.android.smartcampus.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.SplashActivity;
import com.miretor.android.smartcampus.backend.Backend;
import com.miretor.android.smartcampus.work.bean.WorkBean;
import com.nortevex.android.framework.view.WheelView;
import com.nortevex.android.utils.SharedData;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The homework tab: the teacher publishes, the parent reads by day, refused input, the cache offline, no school / pending. */
@RunWith(RobolectricTestRunner.class)
public class WorkTest {
	private Backend backend;

	@Before
	public void start() {
		// Every test starts its own Backend, so seeded homework and the request log never carry
		// over from one test to the next.
		backend = Backend.start();
		backend.pointApp(RuntimeEnvironment.getApplication());
		SharedData.addBoolean(RuntimeEnvironment.getApplication(), "first", true);
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void teacherPublishesHomework() throws Exception {
		Driver d = login(Backend.TEACHER, "click:作业;click:布置作业;click:workGradeCL;click:一年级(1)班;click:workCourseL;click:英语;click:workPTimeL;click:dialogDateSure;click:workSTimeL");
		// The year wheel holds last, this and next year, so position 2 sets the submit time to
		// next year.
		pickYear(d, 2);	// next year
		d.play("click:dialogDateSure;type:workTpContent=预习第三课生词");
		View publish = d.find("rightBtn");
		// The click is made directly and checked before any wait, so the button is already
		// disabled while the publish request is still running.
		publish.performClick();
		assertTrue("a second tap would publish again", !publish.isEnabled());
		d.play("wait:1000");
		assertEquals("发布成功!", d.lastToast());
		// Example shape of the result: "今天:英语 预习第三课生词|昨天:数学 ...,英语 ..." with groups split by "|"
		// and each group's homework joined by ",".
		String rows = rows(d);
		assertTrue(rows, rows.startsWith("今天:") && rows.contains("英语 预习第三课生词") && rows.contains("|昨天:数学 完成数学练习册第12页,英语 抄写英语单词两遍|"));

		d.play("click:英语");
		assertEquals("英语", text(d, "workDCourse"));
		assertEquals("张老师", text(d, "workDTeacher"));
		assertTrue(text(d, "workDStartDateValue").startsWith(LocalDate.now() + " "));
		assertTrue(text(d, "workDEndDateValue").startsWith(LocalDate.now().plusYears(1).getYear() + "-"));
		// The detail view shows the content with three leading spaces.
		assertEquals("   预习第三课生词", text(d, "workDContent"));
	}

	@Test
	public void refusedInputStaysOnThePage() throws Exception {
		// The typed content has only three characters, below the four-character minimum, so the
		// publish is refused.
		Driver d = login(Backend.TEACHER, "click:作业;click:布置作业;type:workTpContent=背课文;click:rightBtn");
		EditText content = (EditText) d.find("workTpContent");
		// The refused content is cleared and the rule is shown as the hint.
		assertEquals("", content.getText().toString());
		assertEquals("作业内容不能少于4个字!", content.getHint().toString());

		d.play("type:workTpContent=预习第三课生词;click:workSTimeL");
		// Position 0 sets the submit time to last year, which is earlier than the publish time, so
		// the next publish is refused.
		pickYear(d, 0);	// last year
		d.play("click:dialogDateSure;click:rightBtn");
		assertEquals("发布作业时间不能大于交作业时间!", d.lastToast());
		assertEquals(View.VISIBLE, d.find("workTpContent").getVisibility());
		// The request log shows that the add request never reached the backend.
		assertTrue(!backend.requests.contains("homework/homeworkAddJson.jhtml"));
	}

	@Test
	public void parentReadsHomeworkByDayAndOffline() throws Exception {
		Driver d = login(Backend.PARENT, "click:作业");
		// Expected groups: today, yesterday and a day five days back, the last labelled in
		// yyyy/MM/dd form.
		String list = "今天:语文 朗读课文三遍|昨天:数学 完成数学练习册第12页|" + day(5) + ":语文 背诵古诗《静夜思》";
		assertEquals(list, rows(d));
		// Parents get no publish button.
		assertEquals(View.GONE, d.find("rightBtn").getVisibility());

		d.play("click:数学");
		assertEquals("数学", text(d, "workDCourse"));
		assertEquals(LocalDate.now().minusDays(1) + " 08:00:00", text(d, "workDStartDateValue"));
		assertEquals(LocalDate.now() + " 09:30:00", text(d, "workDEndDateValue"));

		// With the backend down, leaving the tab and coming back must still show the same list,
		// which can then only come from the cache.
		backend.stop();
		d.play("back;click:通讯录;click:作业;wait:1000");
		assertEquals(list, rows(d));
	}

	@Test
	public void outsiderSeesJoinViewAndPendingSeesPendingView() throws Exception {
		Driver d = login(Backend.OUTSIDER, "click:作业");
		assertEquals(View.VISIBLE, d.find("activity_add_school_view").getVisibility());

		Backend.Account a = backend.account(Backend.OUTSIDER_TEACHER);
		// The account is edited directly on the backend to mimic a join that is still pending
		// before this user logs in.
		a.cid = 1;
		a.pendingCid = Backend.SCHOOL_ID;
		for (String k : new String[] { "uid", "name", "psw" })
			SharedData.addString(RuntimeEnvironment.getApplication(), k, "");
		// login(phone) ends with ";", so the appended step needs no separator.
		d.play("restart;" + login(Backend.OUTSIDER_TEACHER) + "click:作业");
		assertEquals(View.VISIBLE, d.find("joinTips").getVisibility());
		// In the pending state the app never asks for the homework list.
		assertTrue(!backend.requests.contains("homework/homeworkJson.jhtml"));
	}

	private static Driver login(String phone, String steps) throws Exception {
		return new Driver(SplashActivity.class, false).run(login(phone) + steps);
	}

	private static String login(String phone) {
		// The trailing ";" lets callers append their steps directly.
		return "type:loginNum=" + phone + ";type:loginPsw=" + Backend.PASSWORD + ";click:loginSubmit;wait:1000;";
	}

	/** Turns the date dialog's year wheel (last, this, next year) */
	private static void pickYear(Driver d, int pos) throws Exception {
		((WheelView) d.find("dateYear")).setCurrentItem(pos);
		d.settle(200);
	}

	private static String day(int ago) {
		// For example, five days back becomes yyyy/MM/dd, because the dashes of the ISO date are
		// replaced with slashes.
		return LocalDate.now().minusDays(ago).toString().replace("-", "/");
	}

	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	/** The list's groups as shown, each with its homework (course and content). */
	private static String rows(Driver d) {
		ExpandableListAdapter a = ((ExpandableListView) d.find("workList")).getExpandableListAdapter();
		StringBuilder sb = new StringBuilder();
		for (int g = 0; g < a.getGroupCount(); g++) {
			// Each group header is built fresh, with no view to reuse and no parent, and its texts
			// are gathered for the label before the ":".
			View head = a.getGroupView(g, true, null, null);
			sb.append(g > 0 ? "|" : "").append(Driver.texts(head, new StringBuilder())).append(":");
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				// Each child is the WorkBean behind the row, so course and content come from the
				// data, not from the drawn child view.
				WorkBean w = (WorkBean) a.getChild(g, c);
				sb.append(c > 0 ? "," : "").append(w.getCoursename()).append(" ").append(w.getContent());
			}
		}
		return sb.toString();
	}
}
