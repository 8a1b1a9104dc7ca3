/*
 * Exercises the parents' chat screens starting from FristActivity: the class group's paging,
 * sending and receiving, a group closed by the school, pictures, the member list and profiles,
 * contact search, and the support team chat with copy and forward. setUp starts a fresh Backend
 * for each test and tearDown stops it; run logs in as ParentsApi.GUARDIAN before the test's own
 * steps. What other chat users received is checked through EMChatServer.history, and say: steps
 * add a message from a given sender into an open chat.
 */
package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.backend.Backend;
import com.miretor.android.smartcampus.backend.ParentsApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The parents' class group, its chat, members, profiles and contact search, from FristActivity against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ParentsChatTest {
	/**
	 * This app's login uses its own field ids and ParentsApi's account, not those of the other tab
	 * tests.
	 */
	private static final String LOGIN = "type:et_username=" + ParentsApi.GUARDIAN + ";type:et_password=" + ParentsApi.PASSWORD + ";click:btn_login";
	/**
	 * GROUP is the chat id of 一年级(1)班; setGroupOpen is later given the same number without the
	 * leading g. TEACHER shows as 王老师 and GUARDIAN2 is 陈家长.
	 */
	private static final String GROUP = "g3000011", TEACHER = "100201", TEACHER2 = "100202", GUARDIAN2 = "200011";
	/**
	 * Shared with each Driver through d.backend; one test stops it before tearDown does.
	 */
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
		d.run("");
		// A LoadingActivity shown first is dismissed through btn_lading, so the login steps run
		// whichever screen the app opens with.
		if (d.top() instanceof LoadingActivity)
			d.play("click:btn_lading");
		d.play(LOGIN + ";" + steps);
		return d;
	}

	private static String texts(Driver d, String id) {
		return Driver.texts(d.find(id), new StringBuilder());
	}

	/** The last text that the chat user holds with a peer or group. */
	private static String lastText(String user, String with) {
		java.util.List<EMMessage> l = EMChatServer.history(user, with);
		// Takes the last message of the history as a text body; an empty history makes get(-1)
		// throw and an image message fails the cast.
		return ((TextMessageBody) l.get(l.size() - 1).getBody()).getMessage();
	}

	@Test
	public void classGroupChatSendsReceivesListsAndPages() throws Exception {
		// Twenty-five earlier messages from TEACHER2: the chat opens with the latest 20, and
		// scrolling loads the other 5.
		for (int i = 1; i <= 25; i++)
			backend.parents.chat.say(TEACHER2, GROUP, "第" + i + "条");
		Driver d = run("click:tab_contacts;click:一年级(1)班");
		assertTrue(d.top() instanceof ChatActivity);
		ListView list = (ListView) d.find("list_chat");
		assertEquals(20, list.getAdapter().getCount());
		d.play("scroll:list_chat");
		assertEquals(25, list.getAdapter().getCount());
		d.play("type:et_chat_sendmessage=大家好;click:btn_chat_send");
		// One send reaches both the teacher's and the other guardian's history for the group.
		assertEquals("大家好", lastText(TEACHER, GROUP));
		assertEquals("大家好", lastText(GUARDIAN2, GROUP));
		d.play("say:" + TEACHER + "," + GROUP + ",同学们好");
		assertTrue(texts(d, "list_chat").endsWith("大家好 | 王老师 | 同学们好"));
		// A message arriving while back on the main screen shows there: the group row leads with
		// an unread count of 1 and the sender id with the text.
		d.play("back;say:" + TEACHER + "," + GROUP + ",明天见");
		assertTrue(d.top() instanceof NewMainactivity);
		assertTrue(texts(d, "lv_massage").startsWith("1 | 一年级(1)班 | "));
		assertTrue(texts(d, "lv_massage").contains(TEACHER + ":明天见"));

		// closed by the school: the main screen learns it at the next start, and the group refuses to send
		backend.parents.chat.setGroupOpen("3000011", false);
		d.play("restart;" + LOGIN + ";click:一年级(1)班;type:et_chat_sendmessage=还在吗;click:btn_chat_send");
		assertEquals("此群已关闭", d.lastToast());
		assertTrue(d.top() instanceof NewMainactivity);
		assertEquals("明天见", lastText(TEACHER, GROUP));
	}

	/** A picture from the album and one from the camera go to the group and show on the right, before a teacher's text. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void picturesFromTheAlbumAndTheCamera() throws Exception {
		Driver d = run("click:tab_contacts;click:一年级(1)班");
		// The same file is picked once from the album and once from the camera; both must arrive
		// in the teacher's group history as image messages.
		d.play("click:btn_chat_photo;click:choose_album;pick:src/main/res/drawable/port.png;click:btn_chat_photo;click:choose_cam;pick:src/main/res/drawable/port.png");
		java.util.List<EMMessage> l = EMChatServer.history(TEACHER, GROUP);
		assertEquals(2, l.size());
		for (EMMessage m : l)
			assertTrue(m.getBody() instanceof com.easemob.chat.ImageMessageBody);
		d.play("say:" + TEACHER + "," + GROUP + ",收到");
		ListView list = (ListView) d.find("list_chat");
		assertEquals(3, list.getAdapter().getCount());
		// The first two rows are the sent pictures, shown on the right side, before the teacher's
		// text.
		for (int i = 0; i < 2; i++)
			assertEquals(android.view.View.VISIBLE, list.getChildAt(i).findViewById(R.id.iv_chat_right_image).getVisibility());
		assertTrue(texts(d, "list_chat").endsWith("王老师 | 收到"));
	}

	@Test
	public void membersProfilesAndMute() throws Exception {
		Driver d = run("click:tab_contacts;click:一年级(1)班;click:tv_chat_detail");
		assertTrue(d.top() instanceof GroupMembersActivity);
		// The whole window as texts: 4 members split into 2 teachers and 2 parents, each with a
		// subject and post or the child they belong to.
		assertEquals("返回 | 群成员(4人) | 群消息免打扰 | 老师(2人) | 王老师 | 语文 | 班主任 | 张老师 | 数学 | 任课老师 | 家长(2人) | 李家长 | 李小明的爸爸 | 陈家长 | 陈小红的妈妈",
				Driver.texts(d.top().getWindow().getDecorView(), new StringBuilder()));
		d.play("click:cb_nodisturb_group_members");
		// Ticking do-not-disturb adds GROUP to the chat SDK's no-notify group list, and the box is
		// still ticked when the screen is opened again.
		assertTrue(EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup().contains(GROUP));
		d.play("click:王老师");
		assertTrue(d.top() instanceof TeacherActivity);
		assertEquals("返回 | 个人信息 | 王老师 | 100201 | 阳光实验小学 | 任教班级 | 一年级(1)班  语文 | 职务 | 班主任 | 学校 | 阳光实验小学 | 打电话 | 发消息",
				Driver.texts(d.top().getWindow().getDecorView(), new StringBuilder()));
		// Sending from a teacher's profile opens a one-to-one chat, so the text lands in TEACHER's
		// history with the guardian's own id.
		d.play("click:linear_sms;type:et_chat_sendmessage=王老师好;click:btn_chat_send");
		assertEquals("王老师好", lastText(TEACHER, ParentsApi.GUARDIAN_ID));
		d.play("back;click:tab_contacts;click:一年级(1)班;click:tv_chat_detail");
		assertTrue(((CheckBox) d.find("cb_nodisturb_group_members")).isChecked());
		d.play("click:陈家长");
		assertTrue(d.top() instanceof GuardiansInfoActivity);
		assertTrue(texts(d, "tv_who_guardian_guardian_info").equals("陈小红的妈妈"));
		d.play("click:ll_send_message_guardian_info;type:et_chat_sendmessage=您好;click:btn_chat_send");
		assertEquals("您好", lastText(GUARDIAN2, ParentsApi.GUARDIAN_ID));
	}

	@Test
	public void searchListsContactsOnceAndOpensTheirPages() throws Exception {
		Driver d = run("click:tab_contacts;click:et_group_list_search;type:search_edit=老师");
		assertEquals("王老师 | 班主任 | 张老师 | 任课老师", texts(d, "serch_listview"));
		// A digit string also matches: 1370000 finds the child 陈小红, whose page lists 陈家长 as
		// parent.
		d.play("type:search_edit=1370000");
		assertEquals("陈小红", texts(d, "serch_listview"));
		d.play("click:陈小红");
		assertTrue(d.top() instanceof MassagePerActivity);
		assertEquals("陈小红", texts(d, "child_name"));
		assertEquals("陈家长", texts(d, "jz_name1"));
		// 10020 is a prefix of both teacher ids; 张老师 is then tapped from the results.
		d.play("back;type:search_edit=10020;click:张老师");
		assertTrue(d.top() instanceof TeacherActivity);
		assertEquals("张老师", texts(d, "tv_teacher_name"));
	}

	/** Logs in and opens the support team chat, the main screen's last row. */
	private Driver supportTeam() throws Exception {
		Driver d = run("");
		ListView rows = (ListView) d.find("lv_massage");
		// Clicks position getCount() - 1 with a null view, the last row, then settles 1500 ms for
		// the team screen to load.
		rows.performItemClick(null, rows.getCount() - 1, 0);
		d.settle(1500);
		return d;
	}

	@Test
	public void supportTeamChatCopyAndForward() throws Exception {
		Driver d = supportTeam();
		assertEquals("NewTeamActivity", d.top().getClass().getSimpleName());
		// The whole window as texts, including the team's greeting with its fixed time.
		assertEquals("消息 | 助学通团队 | 12-12 00:40 | 您好,我是助学通团队,有问题请随时联系我们。 | 发送", Driver.texts(d.top().getWindow().getDecorView(), new StringBuilder()));
		assertEquals(android.view.View.VISIBLE, d.find("left_title_text").getVisibility());
		d.play("type:et_context=请问怎么加班级;click:btn_send");
		assertEquals(android.view.View.VISIBLE, d.find("请问怎么加班级").getVisibility());
		// The sent text's view must be right_title, the side of the user's own messages.
		assertEquals(R.id.right_title, d.find("请问怎么加班级").getId());
		d.play("longclick:请问怎么加班级;click:复制");
		android.content.ClipboardManager clip = (android.content.ClipboardManager) d.top().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("请问怎么加班级", clip.getPrimaryClip().getItemAt(0).getText().toString());
		d.play("longclick:请问怎么加班级;click:转发");
		assertTrue(d.top() instanceof ForwardListActivity);
		for (String list : new String[] { "contact_listview_teacher", "contact_listview_group" })
			((ListView) d.find(list)).getChildAt(0).findViewById(R.id.tv_check).performClick();
		d.play("type:et_group_list_search=王;click:btn_sumber;click:发送");
		// The forward reaches both ticked targets: TEACHER one to one with the guardian, and
		// GUARDIAN2 through GROUP.
		assertEquals("请问怎么加班级", lastText(TEACHER, ParentsApi.GUARDIAN_ID));
		assertEquals("请问怎么加班级", lastText(GUARDIAN2, GROUP));
	}

	@Test
	public void supportTeamPullUpThatFailsEndsItsSpinner() throws Exception {
		Driver d = supportTeam();
		PullToRefreshListView list = (PullToRefreshListView) d.find("list_team");
		backend.stop();
		list.setRefreshing(false);	// the spinner of a pull-up, as a drag released at the list's end leaves it
		// With the backend stopped the pull-up fails, and the spinner switched on just before must
		// be off afterwards.
		d.play("pull:list_team=up");
		assertFalse(list.isRefreshing());
	}
}
