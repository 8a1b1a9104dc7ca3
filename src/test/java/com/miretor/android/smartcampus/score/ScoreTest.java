/*
 * Runs the scores tab through scripted UI steps on a local Backend that the login helper starts
 * and stores in Driver.backend. The teacher test enters English scores, meets the range check,
 * saves, searches the whole class, drags the table header and clears a score. The parent tests
 * read the exam list and the chart, then stop the backend or post a score straight to the server
 * and check the list shown afterwards. Each test stops its backend itself, since the class has no
 * setUp or tearDown.
 */
package com.miretor.android.smartcampus.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.SplashActivity;
import com.miretor.android.smartcampus.backend.Backend;
import com.nortevex.android.utils.SharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scores tab: a teacher enters a subject's scores and searches the class's table; a parent sees the exams, the chart, and the cache offline. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	@Test
	public void teacherEntersScoresThenSearchesTheClass() throws Exception {
		// From the scores tab, rightBtn, the course chooser, 英语 and the confirm button lead to the
		// entry sheet for that subject.
		Driver d = login(Backend.TEACHER).run("click:成绩;click:rightBtn;click:dscCourseRL;click:英语;click:dscSearchSure");
		assertTrue(d.top() instanceof ScoreInputActivity);
		assertEquals("期中考试 | 一年级(1)班英语", text(d, "scoreTTiTitle") + " | " + text(d, "scoreTTiGradeC"));
		ViewGroup list = (ViewGroup) d.find("workTTIScore");
		// The first row has no score yet and shows [成绩] where the value would be.
		assertEquals("S0001 | 李小明 | [成绩]", Driver.texts(list.getChildAt(0), new StringBuilder()));
		EditText li = list.getChildAt(0).findViewById(R.id.scoreTTIValue), wang = list.getChildAt(1).findViewById(R.id.scoreTTIValue);
		li.setText("96");
		wang.setText("160");
		// The range toast appears after a 100 ms settle with no save click, so 160 is refused as
		// the text changes.
		d.settle(100);
		assertEquals("成绩超出范围", d.lastToast());
		wang.setText("89");
		d.play("click:rightBtn");
		assertEquals("保存成功!", d.lastToast());
		assertTrue(d.top() instanceof MainActivity);
		// With English as the only subject shown, 96.0 appears twice: once as the total and once
		// in the English column.
		assertEquals("S0001 | 李小明 | 96.0 | 96.0", row(d, 0));

		d.play("click:leftBtn;click:dscCourseRL;click:全部;click:dscSearchSure");
		assertEquals("期中考试 | 一年级(1)班 全部", text(d, "types") + " | " + text(d, "gcs"));
		assertEquals("总分 | 语文 | 数学 | 英语", Driver.texts(d.find("scoreTitle"), new StringBuilder()));
		// All subjects: 李小明's total is 80 + 86 + 96 = 262.0; 王小红 has only English, so her other
		// columns read 0.0 and her total is 89.0.
		assertEquals("S0001 | 李小明 | 262.0 | 80.0 | 86.0 | 96.0", row(d, 0));
		assertEquals("S0002 | 王小红 | 89.0 | 0.0 | 0.0 | 89.0", row(d, 1));

		// the header dragged sideways: each row follows
		CHScrollView header = (CHScrollView) d.find("scoreTTitle");
		long t = SystemClock.uptimeMillis();
		// The header gets a touch-down at (10, 10) and is scrolled to x = 40; after a settle and
		// one full draw of the window, the second row's scroll view must sit at the same offset.
		header.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		header.scrollTo(40, 0);
		d.settle(500);
		View root = d.top().getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		View rowScroll = ((ViewGroup) d.find("scoreTList")).getChildAt(1).findViewById(R.id.scoreItemScroll);
		assertEquals(40, header.getScrollX());
		assertEquals(40, rowScroll.getScrollX());

		// a score cleared in the entry sheet is taken back
		d.play("click:rightBtn;click:dscCourseRL;click:英语;click:dscSearchSure");
		list = (ViewGroup) d.find("workTTIScore");
		((EditText) list.getChildAt(1).findViewById(R.id.scoreTTIValue)).setText("");
		d.play("click:rightBtn");
		assertEquals("保存成功!", d.lastToast());
		assertEquals("S0002 | 王小红 | 0.0 | 0.0", row(d, 1));
		d.backend.stop();
	}

	@Test
	public void parentSeesExamsAndChartAndCacheOffline() throws Exception {
		Driver d = login(Backend.PARENT).run("click:成绩");
		// Each exam's total is the sum of its scores: 80 + 86 = 166.0 for the midterm, 88 + 92 +
		// 90.5 = 270.5 for the final; the midterm has no English entry.
		String exams = "期中考试 | 语文:  | 80 | 数学:  | 86 | 总分 | 166.0分 | 期末考试 | 语文:  | 88 | 数学:  | 92 | 英语:  | 90.5 | 总分 | 270.5分";
		assertEquals(exams, Driver.texts(d.find("scorePList"), new StringBuilder()));

		d.play("click:rightBtn");
		// On the chart page the right button reads 列表 and the pager is on page 1; clicking it
		// again returns to page 0.
		assertEquals("列表", text(d, "rightBtn"));
		assertEquals(1, ((android.support.v4.view.ViewPager) d.find("scorePageChange")).getCurrentItem());
		assertEquals("期中考试 166.0", text(d, "scoreCourseCenter") + " " + text(d, "totalScoreValue"));
		d.play("click:scoreCourseRight");
		assertEquals("期末考试 270.5", text(d, "scoreCourseCenter") + " " + text(d, "totalScoreValue"));
		d.play("click:scoreCourseLeft;click:rightBtn");
		assertEquals("期中考试 166.0", text(d, "scoreCourseCenter") + " " + text(d, "totalScoreValue"));
		assertEquals(0, ((android.support.v4.view.ViewPager) d.find("scorePageChange")).getCurrentItem());

		d.backend.stop();
		// Offline, leaving for the homework tab and tapping the tab at index 2 again must rebuild
		// the same exam list from what was kept earlier.
		d.play("click:作业");
		((ViewGroup) d.find("mainTabs")).getChildAt(2).performClick();
		d.settle(1000);
		assertEquals(exams, Driver.texts(d.find("scorePList"), new StringBuilder()));
	}

	@Test
	public void parentSeesAScoreEnteredSinceTheLastVisit() throws Exception {
		Driver d = login(Backend.PARENT).run("click:成绩");
		// Posts directly to score/saveJson, bypassing the app, at the host stored in the app's
		// shared data under http_host2.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(SharedData.readString(RuntimeEnvironment.getApplication(), "http_host2") + "score/saveJson.jhtml").openConnection();
		c.setDoOutput(true);
		// The form field score holds one URL-encoded JSON entry: 95 for subject 3 in exam type 1,
		// for the parent's uid.
		c.getOutputStream().write(("score=" + java.net.URLEncoder.encode("[{\"uid\":\"" + Backend.PARENT_UID + "\",\"examtype\":1,\"subjectid\":\"3\",\"score\":\"95\"}]", "UTF-8")).getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
		d.play("click:作业");
		((ViewGroup) d.find("mainTabs")).getChildAt(2).performClick();
		d.settle(1000);
		// The backend is stopped only after the tab is revisited, so the list read next must
		// already hold the new score: 80 + 86 + 95 = 261.0.
		d.backend.stop();
		assertEquals("期中考试 | 语文:  | 80 | 数学:  | 86 | 英语:  | 95 | 总分 | 261.0分 | 期末考试 | 语文:  | 88 | 数学:  | 92 | 英语:  | 90.5 | 总分 | 270.5分",
				Driver.texts(d.find("scorePList"), new StringBuilder()));
	}

	@Test
	public void chartLeftArrowStaysOnTheChart() throws Exception {
		Driver d = login(Backend.PARENT).run("click:成绩;click:rightBtn");
		try {
			// Right arrow, then left arrow; each is followed by 20 rounds of a full draw and a 100
			// ms settle so the pagers' scrolling can run to its end.
			for (String step : new String[]{"click:scoreCourseRight", "click:scoreCourseLeft"}) {
				d.play(step);
				for (int i = 0; i < 20; i++) {	// the pagers' smooth scroll runs on draws
					View root = d.top().getWindow().getDecorView();
					root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
					d.settle(100);
				}
			}
			assertEquals("期中考试 166.0", text(d, "scoreCourseCenter") + " " + text(d, "totalScoreValue"));
			// The left arrow moves back to the midterm chart without leaving pager page 1 for the
			// list.
			assertEquals(1, ((android.support.v4.view.ViewPager) d.find("scorePageChange")).getCurrentItem());
		} finally {
			d.backend.stop();
		}
	}

	/**
	 * Unlike the other tab tests, this helper starts a fresh Backend and attaches it to the
	 * Driver, so each test reaches it as d.backend.
	 */
	private static Driver login(String phone) throws Exception {
		Driver d = new Driver(SplashActivity.class, false);
		d.backend = Backend.start();
		d.backend.pointApp(RuntimeEnvironment.getApplication());
		SharedData.addBoolean(RuntimeEnvironment.getApplication(), "first", true);
		return d.run("type:loginNum=" + phone + ";type:loginPsw=" + Backend.PASSWORD + ";click:loginSubmit;wait:1000");
	}

	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	private static String row(Driver d, int i) {
		return Driver.texts(((ViewGroup) d.find("scoreTList")).getChildAt(i), new StringBuilder());
	}
}
