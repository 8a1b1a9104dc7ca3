/*
 * Covers the child profile reached from the parents' me tab against a fresh Backend: the seeded
 * fields, avatar upload with resizing, birthday and region edits, the single-field NameActivity
 * edits, and joining a class. Each test logs a guardian in through child, acts through Driver
 * steps, then checks both the screen text and the student record that the fake parents backend
 * stored. Tests read the record through student after each save, so screen and stored values are
 * checked side by side.
 */
package com.wk.parents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.backend.Backend;
import com.miretor.android.smartcampus.backend.ChildApi;
import com.miretor.android.smartcampus.backend.ParentsApi;
import com.wk.parents.utils.UesrInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The child's profile from the parents' me tab: avatar, birthday, region, the NameActivity fields, and joining a class. */
@RunWith(RobolectricTestRunner.class)
public class ChildActivityTest {
	/**
	 * Set in child, which every test calls first, and stopped after each test.
	 */
	private Backend backend;

	@After
	public void stop() {
		backend.stop();
	}

	/** Logs the guardian in and opens the me tab's child row. */
	private Driver child(String account) throws Exception {
		backend = Backend.start();
		backend.pointApp(RuntimeEnvironment.getApplication());
		// The first wait gives the opening screen time to hand over to the login button; the
		// second covers the login request before the me tab is opened.
		return new Driver(FristActivity.class, false).run("wait:2500;click:btn_lading;type:et_username=" + account + ";type:et_password=" + ParentsApi.PASSWORD
				+ ";click:btn_login;wait:2000;click:tab_me;click:rl_child");
	}

	private static String text(Driver d, String id) {
		return ((TextView) d.find(id)).getText().toString();
	}

	private JSONObject student() {
		// The seeded student record, read fresh on every call so that each check sees the latest
		// save.
		return backend.parents.child.student("300101");
	}

	@Test
	public void profileShowsTheSeededChild() throws Exception {
		Driver d = child(ParentsApi.GUARDIAN);
		assertTrue(d.top() instanceof ChildActivity);
		assertEquals("李小明", text(d, "tv_child_name"));
		assertEquals("男", text(d, "tv_child_sex"));
		assertEquals("爸爸", text(d, "tv_child_gx"));
		assertEquals("北京市西城区", text(d, "tv_address"));
		assertEquals("2018年05月01日", text(d, "tv_timebd"));
		assertEquals("阳光实验小学", text(d, "tv_shool"));
		assertEquals("一年级(1)班", text(d, "tv_nij"));
	}

	/**
	 * Native graphics mode makes bitmaps hold real pixels, so the scaled size of the uploaded
	 * picture can be measured.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void avatarIsShrunkUploadedAndStored() throws Exception {
		Driver d = child(ParentsApi.GUARDIAN);
		File picture = File.createTempFile("gallery", ".png");
		// An 800 by 600 picture stands in the gallery choice; the stored image is expected at 320
		// by 240, the same 4:3 shape.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picture);
		// after an address and another edit, the avatar's save leaves the address line as it was
		d.play("click:relout_address;click:广东;click:广州市;click:天河区;click:album;click:relout_name;type:et_name=李小宝;click:title_right_btn");
		assertEquals("广东广州市天河区", text(d, "tv_address"));
		d.play("click:iv_photo;click:从相册选择;pick:" + picture + ";wait:2000");
		assertEquals("设置成功", d.lastToast());
		// The address line set earlier is still shown after the avatar save.
		assertEquals("广东广州市天河区", text(d, "tv_address"));
		String url = student().getString("user_defined_avatar");
		// The URL saved on the backend and the one cached in UesrInfo must match.
		assertEquals(url, UesrInfo.getChild_icon());
		try (InputStream in = new URL(url).openStream()) {
			BufferedImage served = ImageIO.read(in);
			assertEquals(320, served.getWidth());
			assertEquals(240, served.getHeight());
		}
	}

	/** A birthday after today is refused; after a birthday edit, a region edit sends the region. */
	@Test
	public void birthdayThenRegion() throws Exception {
		Driver d = child(ParentsApi.GUARDIAN);
		// Two days ahead is after today, so the birthday is refused.
		LocalDate tomorrow = LocalDate.now().plusDays(2);
		d.play("click:relout_time;type:np3=" + tomorrow.getYear() + ";type:np1=" + tomorrow.getMonthValue() + ";type:np2=" + tomorrow.getDayOfMonth() + ";click:album");
		assertEquals("日期不能大于当前时间", d.lastToast());
		// The refused birthday never reaches the backend; the seeded value is still there.
		assertEquals("2018-05-01", student().getString("birthday"));
		d.play("type:np3=2017;type:np1=2;type:np2=3;click:album");
		assertEquals("设置成功", d.lastToast());
		// The screen shows the date with Chinese year, month and day marks, while the backend
		// stores it in ISO form.
		assertEquals("2017年02月03日", text(d, "tv_timebd"));
		assertEquals("2017-02-03", student().getString("birthday"));
		d.play("click:relout_address;click:广东;click:深圳市;click:南山区;click:album");
		assertEquals("广东深圳市南山区", text(d, "tv_address"));
		// The region save sends province, city and district codes, and the birthday saved earlier
		// remains unchanged.
		assertEquals("1004,1006,1009,2017-02-03", student().getString("province") + "," + student().getString("city") + ","
				+ student().getString("district") + "," + student().getString("birthday"));
	}

	/** A province needs a city, a city a district, but for 4261/4262 which have none. */
	@Test
	public void regionNeedsACityAndADistrict() throws Exception {
		Driver d = child(ParentsApi.GUARDIAN);
		// A province with no city is refused.
		d.play("click:relout_address;click:香港;click:album");
		assertEquals("请选择您所在的市", d.lastToast());
		// A province and city with no district is refused.
		d.play("click:广东;click:广州市;click:album");
		assertEquals("请选择区或者县", d.lastToast());
		d.play("click:香港;click:香港岛;click:album");
		assertEquals("设置成功", d.lastToast());
		assertEquals("香港香港岛", text(d, "tv_address"));
		// For a city with no districts, saving with only province and city succeeds.
		assertEquals("4261", student().getString("city"));
		d.play("back;click:rl_child");
		// Reopening the profile reloads it and still shows the saved region.
		assertEquals("香港香港岛", text(d, "tv_address"));
	}

	@Test
	public void nameSexRelationAndAddressAreSaved() throws Exception {
		Driver d = child(ParentsApi.GUARDIAN);
		// An empty name is refused with a toast.
		d.play("click:relout_name;type:et_name=;click:title_right_btn");
		assertEquals("内容不能为空", d.lastToast());
		d.play("type:et_name=李小华;click:title_right_btn;click:relout_sex;click:女;click:title_right_btn");
		d.play("click:relation_gx;type:et_name=舅舅;click:title_right_btn;click:relout_addressname;type:et_name=南山路2号;click:title_right_btn");
		assertTrue(d.top() instanceof ChildActivity);
		assertEquals("李小华|女|舅舅|南山路2号", text(d, "tv_child_name") + "|" + text(d, "tv_child_sex") + "|" + text(d, "tv_child_gx") + "|" + text(d, "tv_child_address"));
		JSONObject s = student();
		// The typed relation is kept in family_role_customer with family_role_name 0, and the
		// second sex choice is stored as 2.
		assertEquals("李小华|2|0|舅舅|南山路2号", s.getString("user_name") + "|" + s.getString("user_sex") + "|" + s.getString("family_role_name") + "|"
				+ s.getString("family_role_customer") + "|" + s.getString("address"));
		d.play("click:relation_gx;click:姥姥;click:title_right_btn");
		assertEquals("姥姥", text(d, "tv_child_gx"));
		// Picking a listed relation stores its code in family_role_name.
		assertEquals("6", student().getString("family_role_name"));
		d.play("click:relout_sex;click:title_right_btn");
		// Saving the sex again with no change gives the no-change toast.
		assertEquals("信息未做修改", d.lastToast());
	}

	@Test
	public void addingASchoolAsksForAClassBeforeOneIsLoaded() throws Exception {
		Driver d = child(ParentsApi.GUARDIAN);
		// Opening school adding and confirming at once, before any class is chosen, asks for a
		// class.
		d.play("click:title_right_btn;click:title_right_btn");
		assertTrue(d.top() instanceof AddSchoolActivity);
		assertEquals("请选择你所在的班级", d.lastToast());
	}

	@Test
	public void guardianWithNoClassAppliesToJoinOne() throws Exception {
		Driver d = child(ChildApi.NO_CLASS);
		d.play("click:title_right_btn;click:linear_shool;click:title_right_btn");
		// An empty search shows its message in a dialog, not a toast, so the dialog's texts are
		// searched.
		assertTrue(Driver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).contains("搜索内容不能为空！"));
		d.play("type:et_context=不存在;click:title_right_btn");
		assertEquals("您搜索的学校不存在,请重新输入", d.lastToast());
		d.play("type:et_context=育才;click:title_right_btn;click:育才小学");
		assertTrue(d.top() instanceof AddSchoolActivity);
		d.play("click:linear_shoolbj;click:一年级;click:一年级(2)班;click:album;click:title_right_btn");
		assertEquals("申请已提交,请等待老师审核", d.lastToast());
		// Exactly one application is recorded, for the chosen class id.
		assertEquals(1, backend.parents.child.applications.size());
		assertEquals("3000022", backend.parents.child.applications.get(0).getString("class_id"));
		List<JSONObject> notices = backend.parents.child.notices("200003", "11");
		// The last notice for that recipient is the pending one this application added, with
		// status 4.
		JSONObject pending = notices.get(notices.size() - 1);
		assertEquals("4", pending.getString("status"));
		assertEquals("王小红申请加入育才小学一年级(2)班,等待审核。", pending.getString("content"));
	}
}
