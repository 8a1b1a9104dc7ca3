/*
 * Calls AnnouncementData.parserJson directly on built replies. An accepted reply is turned into
 * groups, one per day, each holding the items of that day in reply order, and the raw reply is
 * saved under Constant.CACHE_ANNOUNCEMENT. A refused status or an empty data array returns null
 * and leaves the saved reply untouched.
 */
package com.miretor.android.smartcampus.me.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.miretor.android.smartcampus.Driver;
import com.miretor.android.smartcampus.SplashActivity;
import com.miretor.android.smartcampus.me.bean.AnnouncementTitleBean;
import com.miretor.android.smartcampus.utils.Constant;
import com.nortevex.android.utils.SharedData;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replies older than the day before yesterday are grouped under their date; a good reply is cached, a refused one is not. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementDataTest {

	private static String item(LocalDate day, int hour, String title) {
		// Each item is timestamped at minute 5 of the given hour in the default zone and marked
		// read ("is_read" "1"). Its epoch milliseconds are what the parser turns back into a date
		// and an HH:mm time.
		long ms = day.atTime(hour, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		return "{\"time\":" + ms + ",\"title\":\"" + title + "\",\"content\":\"c\",\"is_read\":\"1\"}";
	}

	@Test
	public void olderDaysGroupByDateAndOnlyGoodRepliesAreCached() {
		Context c = RuntimeEnvironment.getApplication();
		LocalDate five = LocalDate.now().minusDays(5), six = five.minusDays(1);
		// Days 5 and 6 back are older than the day before yesterday, so each group is named by its
		// ISO date. Day five holds "a" at 15:05 and "b" at 09:05.
		String reply = "{\"status\":0,\"data\":[" + item(five, 15, "a") + "," + item(five, 9, "b") + "," + item(six, 8, "c") + "]}";
		// The Driver is built only for this side effect; it is not used afterwards.
		new Driver(SplashActivity.class, false);	// clears the singletons of earlier tests
		AnnouncementData data = AnnouncementData.onCreate(c, null, false);
		List<AnnouncementTitleBean> groups = data.parserJson(reply);
		assertEquals(2, groups.size());
		assertEquals(five.toString(), groups.get(0).getTime());
		assertEquals("a 15:05|b 09:05", groups.get(0).getArr().get(0).getTitle() + " " + groups.get(0).getArr().get(0).getTime() + "|"
				+ groups.get(0).getArr().get(1).getTitle() + " " + groups.get(0).getArr().get(1).getTime());
		assertEquals(six.toString(), groups.get(1).getTime());
		assertEquals(reply, SharedData.readString(c, Constant.CACHE_ANNOUNCEMENT));

		// Status -4 and an empty data array both yield null, and the cache still holds the earlier
		// good reply.
		assertNull(data.parserJson("{\"status\":-4,\"data\":\"\"}"));
		assertNull(data.parserJson("{\"status\":0,\"data\":[]}"));
		assertEquals(reply, SharedData.readString(c, Constant.CACHE_ANNOUNCEMENT));
	}
}
