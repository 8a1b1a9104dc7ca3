/*
 * Checks the parents' weekly recipes, timetable and exam scores from the main screen, and opens
 * three screens on their own without login. Recipes, timetable weeks and exams already seen are
 * still shown after "stop" halts the backend, and for scores this is confirmed by counting
 * requests in backend.requests. day() turns a day offset from today into the date text the screens
 * show.
 */
package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.backend.Backend;
import com.miretor.android.smartcampus.backend.ParentsApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wk.parents.utils.Config;
import com.wk.parents.utils.TableFixHeaders;
import com.wk.parents.widget.MLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parents' app's recipes, timetable and exam scores from the main screen, and the three prototypes, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParentsSchoolTest {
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
		return d.run(steps);
	}

	private static String texts(Driver d, String id) {
		return Driver.texts(d.find(id), new StringBuilder());
	}

	/**
	 * Formats today plus offset days in the default zone and locale; for example day(1, "d") is
	 * tomorrow's day of month.
	 */
	private static String day(int offset, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	/**
	 * Counts exact matches of this path among the requests the backend recorded.
	 */
	private int requests(String path) {
		return Collections.frequency(backend.requests, path);
	}

	@Test
	public void recipesShowTodayThenTheNextDayAndStayWhenTheStandInStops() throws Exception {
		Driver d = run(LOGIN + ";click:每周食谱");
		assertTrue(d.top() instanceof ClassMenuActivity);
		String list = texts(d, "list_classmenu");
		// The recipe list starts with the school name and today's date.
		assertTrue(list, list.startsWith("阳光实验小学 | " + day(0, "yyyy-MM-dd")));
		ImageView photo = (ImageView) d.find("iv_grid");
		assertNotNull(photo.getDrawable());
		// The recipe photo is decoded and also cached on disk under the open API's image URL.
		assertNotNull(ImageLoader.getInstance().getDiskCache().get(Config.getOpenApi() + "/img/canteen.png"));
		// Pulling up appends the next day's recipes.
		d.play("pull:list_classmenu=up");
		assertTrue(texts(d, "list_classmenu").contains("阳光实验小学 | " + day(1, "yyyy-MM-dd")));
		d.play("click:iv_grid");
		assertTrue(d.top() instanceof PhotoActivity);
		assertTrue(texts(d, "title_text_tv").matches("1/\\d"));
		// After "stop", reopening the recipes still shows today's list, so it comes from what was
		// stored earlier.
		d.play("click:title_left_btn;click:title_left_btn;stop;click:每周食谱");
		assertTrue(d.top() instanceof ClassMenuActivity);
		assertTrue(texts(d, "list_classmenu").startsWith("阳光实验小学 | " + day(0, "yyyy-MM-dd")));
	}

	@Test
	public void timetableShowsThisWeekMovesByWeeksAndKeepsSeenWeeks() throws Exception {
		Calendar monday = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (dow+5)%7 is the number of days since
		// Monday: Monday 2 gives 0, Saturday 7 gives 5, Sunday 1 gives 6.
		monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String thisWeek = f.format(monday.getTime());
		monday.add(Calendar.DAY_OF_MONTH, 7);
		String nextWeek = f.format(monday.getTime());
		Driver d = run(LOGIN + ";click:课程表");
		assertTrue(d.top() instanceof SchedulesActivity);
		assertTrue(texts(d, "schedule_content_textview").startsWith(thisWeek + "--"));
		// Today's date cell is drawn white; the same weekday next week is not.
		assertEquals(Color.WHITE, ((TextView) d.find(day(0, "d"))).getCurrentTextColor());
		assertTrue(texts(d, "listView1").startsWith("1 | 08:00 | "));
		((MLinearLayout) d.find("head")).getHScrollView().scrollTo(60, 0);
		d.settle(500);
		View root = d.top().getWindow().getDecorView();
		// After the header scrolls to 60 and a full draw pass runs on a bitmap, the row list's
		// horizontal scroll is also 60.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(60, d.find("listHorizontalScrol").getScrollX());
		d.play("click:schedule_rigth_image_button");
		assertTrue(texts(d, "schedule_content_textview").startsWith(nextWeek + "--"));
		assertFalse(Color.WHITE == ((TextView) d.find(day(7, "d"))).getCurrentTextColor());
		d.play("click:schedule_left_image_button");
		assertTrue(texts(d, "schedule_content_textview").startsWith(thisWeek + "--"));
		// With the backend stopped, moving to next week still works because that week was already
		// seen.
		d.play("stop;click:schedule_rigth_image_button");
		assertTrue(texts(d, "schedule_content_textview").startsWith(nextWeek + "--"));
	}

	@Test
	public void scoresShowTheFirstExamThePopupPicksAnotherAndSeenExamsComeFromTheCache() throws Exception {
		Driver d = run(LOGIN);
		((ListView) d.find("lv_massage")).setSelection(6);
		// Scrolling to row 6 and settling brings the scores row into view so it can be clicked by
		// label.
		d.settle(200);
		d.play("click:成绩单");
		assertTrue(d.top() instanceof StudentReportActivity);
		String path = "api2.php/MobileApp/ScoreReport/getScoreByStudent/";
		assertTrue(texts(d, "student_report_listview"), texts(d, "student_report_listview").contains(
				"期中考试 | 学号 | 姓名 | 科目 | 分数 | 名次 | 300101 | 李小明 | 语文 | 92 | 2 | 300101 | 李小明 | 数学 | 98 | 1 | 300101 | 李小明 | 英语 | 88 | 1"));
		d.play("click:student_report_head_layout;click:第一次月考");
		assertTrue(texts(d, "student_report_listview").endsWith("语文 | 85 | 1 | 300101 | 李小明 | 数学 | 79 | 2"));
		// The first exam and 第一次月考 each cost one request. Going back to 期中考试 leaves the count at
		// 2, so it was served from the cache.
		assertEquals(2, requests(path));
		d.play("click:student_report_head_layout;click:期中考试");
		assertTrue(texts(d, "student_report_listview").endsWith("英语 | 88 | 1"));
		assertEquals(2, requests(path));
	}

	@Test
	public void studentScorePrototypeKeepsItsHeaderFixedAndThePopupChangesTheTable() throws Exception {
		// Runs the screen on its own, with no login and no backend.
		Driver d = new Driver(StudentScoreActivity.class, false).run("");
		TableFixHeaders table = (TableFixHeaders) d.find("table");
		View header = (View) d.find("考试名称").getParent(), cell = (View) d.find("体育").getParent();
		int headerTop = header.getTop(), cellTop = cell.getTop();
		long t = SystemClock.uptimeMillis();
		// A 200 px upward drag moves the cells up while the header keeps its top, and ll_top_data
		// is hidden.
		table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 400, 0));
		table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 200, 0));
		d.settle(200);
		assertEquals(headerTop, header.getTop());
		assertTrue(cell.getTop() < cellTop);
		assertEquals(View.GONE, d.find("ll_top_data").getVisibility());
		// The drop button opens the exam list, and picking one puts its name on screen.
		d.play("click:ib_student_score_table_drop;click:3月第一次测试");
		assertNotNull(d.find("3月第一次测试"));
	}

	@Test
	public void scheduleAndAchievementPrototypesShowTheirRows() throws Exception {
		Driver d = new Driver(ScheduleActivity.class, false).run("");
		assertTrue(texts(d, "table").contains("钢琴"));
		assertNotNull(d.find("周一"));
		d = new Driver(AchievementActivity.class, false).run("");
		// The achievement screen's list holds 39 rows.
		assertEquals(39, ((ListView) d.find("listview")).getAdapter().getCount());
	}
}
