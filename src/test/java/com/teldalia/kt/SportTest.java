/*
 * Drives the sport page as a host app would open it, with a Child passed in the intent, and checks
 * that the view buttons swap which point array the chart draws. The chart's points are read by
 * reflection and compared with the activity's own arrays. Touch helpers send a down and an up
 * event at a chosen x, which is how the unit toggle and the location interval bar are moved.
 */
package com.teldalia.kt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.miretor.android.smartcampus.Driver;
import com.teldalia.kt.beens.Child;
import com.teldalia.kt.ui.LocationSetTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The watch's sport page, started by the host with a child, and the location interval dialog. */
@RunWith(RobolectricTestRunner.class)
public class SportTest {

	private static void tap(View v, float x) {
		// Both events share one time and the point (x, 1), so each call is a single tap at that x.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 1, 0));
	}

	private static double[] chart(SportActivity a) {
		// Reads the private points array from the chart's inner mView, so the check compares what
		// is drawn, not what the activity holds.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(a.sportChart, "mView"), "points");
	}

	@Test
	public void sportPageShowsTheChildAndRedrawsTheChart() throws Exception {
		Child child = new Child();
		child.setName("李小明");
		child.setImei("860000000000002");
		Driver d = new Driver(SportActivity.class, false);
		d.start(new Intent(RuntimeEnvironment.getApplication(), SportActivity.class).putExtra("child", child));
		SportActivity a = (SportActivity) d.top();
		assertEquals("李小明", ((TextView) d.find("tv_sport_view_name")).getText().toString());
		// The first view draws points; the week button switches to points2 and the day button to
		// points1.
		assertArrayEquals(a.points, chart(a), 0);
		d.play("click:iv_sport_view_every_week");
		assertArrayEquals(a.points2, chart(a), 0);
		d.play("click:iv_sport_view_every_day");
		assertArrayEquals(a.points1, chart(a), 0);

		// Each tap switches the unit label, first to steps and then to kilocalories.
		tap(d.find("sl_sport_view"), 1);
		assertEquals("单位:步", a.tvDanWei.getText().toString());
		tap(d.find("sl_sport_view"), 1);
		assertEquals("单位:千卡", a.tvDanWei.getText().toString());
	}

	@Test
	public void intervalDialogHandsTheChosenMinutesToOk() throws Exception {
		Driver d = new Driver(SportActivity.class, false);
		Child child = new Child();
		d.start(new Intent(RuntimeEnvironment.getApplication(), SportActivity.class).putExtra("child", child));
		// A one-element array lets the anonymous callback store the minutes it receives.
		final int[] chosen = { 0 };
		LocationSetTime dialog = new LocationSetTime(d.top()).createDialog(new LocationSetTime.OnBttonClick() {
			@Override
			public void clickOK(int min) {
				chosen[0] = min;
			}
		});
		dialog.show();
		// The settle lets the dialog lay out, so the bar has a width before it is tapped.
		d.settle(300);
		// The dialog opens at 3 minutes.
		assertEquals("每3分钟定位一次", ((TextView) d.find("tv_dialog_show_min")).getText().toString());
		View bar = d.find("bar");
		assertTrue(bar.getWidth() > 0);
		// A tap at the middle of the bar sets the interval to 10 minutes, the value later handed
		// to clickOK.
		tap(bar, bar.getWidth() / 2f);
		assertEquals("每10分钟定位一次", ((TextView) d.find("tv_dialog_show_min")).getText().toString());
		d.play("click:btn_dialog_sure");
		assertEquals(10, chosen[0]);
	}
}
