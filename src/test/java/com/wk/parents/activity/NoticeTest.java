/*
 * Logs the parents' app in and opens the homework, parent-notice and school-news lists, checking
 * paging, unread counts, the notice detail, its photo viewer and saving, the school profile and
 * its history list. login() plays a caller's step script after the credentials. rows() unwraps the
 * pull-to-refresh header adapter when there is one, and tap() adds the header's position, so tests
 * can use plain row indices. Every test runs against a fresh Backend.
 */
package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.backend.Backend;
import com.miretor.android.smartcampus.backend.ParentsApi;
import com.wk.parents.model.ShoolModel;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parents' notice lists (homework, parent notices, school news), the school profile, its history and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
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

	private Driver login(String account, String steps) throws Exception {
		Driver d = new Driver(FristActivity.class, false);
		d.backend = backend;
		d.run("");
		d.play(d.top() instanceof LoadingActivity ? "click:btn_lading" : "");
		// The caller's steps run after the 2000 ms login wait, and a further 1000 ms lets the
		// opened list load before assertions run.
		d.play("type:et_username=" + account + ";type:et_password=" + ParentsApi.PASSWORD + ";click:btn_login;wait:2000;" + steps + ";wait:1000");
		return d;
	}

	/** The screen's own rows, without the pull-to-refresh list's header and footer. */
	private static Adapter rows(Driver d) {
		ListView list = ((PullToRefreshListView) d.find("list_team")).getRefreshableView();
		Adapter a = list.getAdapter();
		// Unwraps only when the list has a header. The result can be null if no adapter was ever
		// set, which aClassWithNoNoticesShowsNoRows accepts.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String title(Driver d, int row) {
		// All three notice lists hold ShoolModel items, so one title helper serves homework,
		// parent notices, school news and history.
		return ((ShoolModel) rows(d).getItem(row)).getTitle();
	}

	/** Taps a row of the screen's list (position 0 is the list's header). */
	private static void tap(Driver d, int row) throws Exception {
		((PullToRefreshListView) d.find("list_team")).getRefreshableView().performItemClick(null, row + 1, row + 1);
		// The 1000 ms settle lets the tapped row's screen start before the caller checks the top
		// activity.
		d.settle(1000);
	}

	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	@Test
	public void homeworkAndParentNoticesPageNewestFirstAndClearTheirCount() throws Exception {
		Driver d = login(ParentsApi.GUARDIAN, "click:学生作业");
		assertTrue(d.top() instanceof StudentActivity);
		assertEquals(10, rows(d).getCount());
		assertEquals("数学作业:口算练习", title(d, 0));
		d.play("pull:list_team=up");
		// Pulling up loads a second page of 2, so the count goes from 10 to 12 and the last item
		// sits at index 11.
		assertEquals(12, rows(d).getCount());
		assertEquals("语文:背诵古诗两首", title(d, 11));
		// The backend's unread count for this guardian under key "1" is already 0 once the list
		// has loaded, before the user leaves the screen.
		assertEquals(0, backend.parents.unread(ParentsApi.GUARDIAN_ID, "1"));
		d.play("backkey");
		assertTrue(d.top() instanceof NewMainactivity);
		// The main-screen row is found through its label's parent; a hidden tv_num means the count
		// was cleared there too.
		View row = (View) d.find("学生作业").getParent();
		assertEquals(View.GONE, row.findViewById(com.miretor.android.smartcampus.R.id.tv_num).getVisibility());

		d.play("click:家长通知");
		assertTrue(d.top() instanceof PatriarchActivity);
		assertEquals("家长会通知", title(d, 0));
		d.play("pull:list_team=up");
		assertEquals(11, rows(d).getCount());
		// Pulling down reloads only the first page, dropping the row that pulling up appended (11
		// back to 10).
		d.play("pull:list_team=down");
		assertEquals(10, rows(d).getCount());
	}

	@Test
	public void aClassWithNoNoticesShowsNoRows() throws Exception {
		Driver d = login(ParentsApi.NO_CHILD, "click:学生作业");
		assertTrue(d.top() instanceof StudentActivity);
		Adapter a = rows(d);
		// Either no adapter or an empty one counts as showing no rows.
		assertTrue(a == null || a.getCount() == 0);
	}

	@Test
	public void schoolNewsOpensANoticeItsPicturesTheSchoolProfileAndHistory() throws Exception {
		Driver d = login(ParentsApi.GUARDIAN, "click:学校简介");
		assertTrue(d.top() instanceof ShoolActivity);
		assertEquals(10, rows(d).getCount());
		d.play("pull:list_team=up");
		assertEquals(12, rows(d).getCount());

		assertEquals("食堂菜单更新", title(d, 4));
		// tap(4) clicks list position 5 because the header takes position 0.
		tap(d, 4);
		assertTrue(d.top() instanceof ShoolParticularsActivity);
		assertEquals("食堂菜单更新", text(d, "tv_title_deil"));
		assertEquals("2025-11-26 16:00", text(d, "tv_time"));
		// The notice has two pictures, so the grid holds two child views.
		assertEquals(2, ((ViewGroup) d.find("gridView")).getChildCount());
		d.play("click:iv_grid");
		assertTrue(d.top() instanceof PhotoActivity);
		// The viewer's ViewPager, the first child of photo_layout, is at item 1 after iv_grid is
		// tapped.
		assertEquals(1, ((ViewPager) ((ViewGroup) d.find("photo_layout")).getChildAt(0)).getCurrentItem());
		d.play("click:title_relt_btn;click:dialog_right_btn");
		// Saving through title_relt_btn and the confirm dialog writes exactly one file, whose name
		// ends with the picture's name, under ParentsAssistant/Photo on external storage.
		String[] saved = new File(Environment.getExternalStorageDirectory(), "ParentsAssistant/Photo").list();
		assertEquals(1, saved.length);
		assertTrue(saved[0], saved[0].endsWith("parentsimgpic108a.png"));

		// Dismisses the saved-picture dialog, goes back twice to the news list, then its right
		// title button opens the school profile.
		d.play("click:确定;click:title_left_btn;click:title_left_btn;click:title_right_btn");
		assertTrue(d.top() instanceof ShoolDeilActivity);
		assertEquals("阳光实验小学", text(d, "tv_time"));
		assertEquals("助学通号：300001", text(d, "et_emt"));
		d.play("click:relation_layout");
		assertTrue(d.top() instanceof CopyShoolActivity);
		// The history list opens with the same 12 rows that the news list showed after paging, and
		// row 11 opens the same detail screen.
		assertEquals(12, rows(d).getCount());
		assertEquals("开学典礼安排", title(d, 11));
		tap(d, 11);
		assertTrue(d.top() instanceof ShoolParticularsActivity);
		assertEquals("开学典礼安排", text(d, "tv_title_deil"));
	}
}
