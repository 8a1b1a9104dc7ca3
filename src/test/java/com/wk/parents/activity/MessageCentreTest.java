/*
 * Drives the parents' app under Robolectric from FristActivity through login to the message
 * centre, then checks the list's paging, which screen each row opens and what the per-row join
 * button does. A new Backend is started before each test and stopped after it. centre() always
 * ends on MassageActivity. list(), rows() and button() reach past the pull-to-refresh wrapper to
 * the app's own adapter, so their row indices do not count the list's header.
 */
package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.backend.Backend;
import com.miretor.android.smartcampus.backend.ChildApi;
import com.miretor.android.smartcampus.backend.ParentsApi;
import com.wk.parents.model.MassageModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parents' message centre: its list, the notice screens and the join button. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
	private Backend backend;

	@Before
	public void setUp() {
		// A new Backend per test keeps state such as read counts and sessions from carrying over
		// between tests; pointApp ties it to this run's application.
		backend = Backend.start();
		backend.pointApp(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private Driver centre(String account) throws Exception {
		Driver d = new Driver(FristActivity.class, false);
		d.backend = backend;
		d.run("");
		// The first start may stop on LoadingActivity, which has to be passed with btn_lading;
		// otherwise an empty script is played.
		d.play(d.top() instanceof LoadingActivity ? "click:btn_lading" : "");
		// The waits give the login 2000 ms and the message list 1000 ms to load before the
		// assertion checks which screen is on top.
		d.play("type:et_username=" + account + ";type:et_password=" + ParentsApi.PASSWORD + ";click:btn_login;wait:2000;click:消息中心;wait:1000");
		assertTrue(d.top() instanceof MassageActivity);
		return d;
	}

	private static ListView list(Driver d) {
		return ((PullToRefreshListView) d.find("list_team")).getRefreshableView();
	}

	private static Adapter rows(Driver d) {
		// The cast is unconditional, so this helper needs the list to have a header or footer;
		// NoticeTest checks for the wrapper before unwrapping.
		return ((HeaderViewListAdapter) list(d).getAdapter()).getWrappedAdapter();
	}

	/** The row's button as the list shows it. */
	private static TextView button(Driver d, int row) {
		// A null convertView makes the adapter build a fresh row, so the label is what it binds
		// now and not what a recycled child still shows.
		return (TextView) rows(d).getView(row, null, list(d)).findViewById(R.id.btn_add);
	}

	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	@Test
	public void listPagesAndOpensEachNotice() throws Exception {
		Driver d = centre(ParentsApi.GUARDIAN);
		// The first page holds 10 rows. Pulling up appends one row (11), and pulling down reloads
		// only the first page (back to 10).
		assertEquals(10, rows(d).getCount());
		assertEquals("欢迎使用助学通", ((MassageModel) rows(d).getItem(0)).getTitle());
		assertEquals("已拒绝", button(d, 1).getText().toString());
		assertEquals("已同意", button(d, 2).getText().toString());
		d.play("pull:list_team=up");
		assertEquals(11, rows(d).getCount());
		d.play("pull:list_team=down");
		assertEquals(10, rows(d).getCount());

		// Positions given to performItemClick count the header, so position 3 is wrapped row 2
		// (labelled agreed) and position 2 below is row 1 (labelled refused).
		list(d).performItemClick(null, 3, 3);	// status 1, an invitation
		d.settle(1000);
		assertTrue(d.top() instanceof AgreeActivity);
		assertEquals("班级邀请", text(d, "tv_text_child"));
		assertEquals("一年级(1)班邀请您的孩子李小明加入班级。", text(d, "tv_massage_text"));
		assertEquals(" 张老师", text(d, "tv_handle_text"));
		assertEquals(View.VISIBLE, d.find("btn_ty").getVisibility());
		d.play("click:title_left_btn");
		list(d).performItemClick(null, 2, 2);	// status 2
		d.settle(1000);
		assertTrue(d.top() instanceof MassageDetailsActivity);
		assertEquals("您加入明德中学初一(1)班的申请已被拒绝。", text(d, "tv_massage_text"));
		// Two back presses leave the detail screen and the centre. The hidden tv_num on the
		// centre's main-screen row shows that opening the list cleared its count.
		d.play("backkey;backkey");
		assertTrue(d.top() instanceof NewMainactivity);
		// find by label returns the title TextView; its parent is the row that also holds tv_num.
		View row = (View) d.find("消息中心").getParent();
		assertEquals(View.GONE, row.findViewById(R.id.tv_num).getVisibility());
	}

	@Test
	public void joinButtonAsksForTheChildFirstThenOpensJoining() throws Exception {
		// For an account with no child, row 0's button asks to add a school, but tapping it shows
		// a toast and opens ChildActivity instead of the joining screen.
		Driver d = centre(ParentsApi.NO_CHILD);
		assertEquals("添加学校", button(d, 0).getText().toString());
		button(d, 0).performClick();
		d.settle(1000);
		assertEquals("请完善小孩信息", d.lastToast());
		assertTrue(d.top() instanceof ChildActivity);

		// A second Driver on the same backend logs in as a child without a class. The same tap
		// then opens AddSchoolActivity with the "title" extra set.
		d = centre(ChildApi.NO_CLASS);
		button(d, 0).performClick();
		d.settle(1000);
		assertTrue(d.top() instanceof AddSchoolActivity);
		assertEquals("消息", d.top().getIntent().getStringExtra("title"));
	}
}
