/*
 * Pins down small helper rules that screens depend on, each checked through direct calls with
 * fixed inputs: blank and null values, the length and digits of phone numbers, MD5 hex output, day
 * counts and date ordering, host settings that keep stored values, and the two reply envelopes
 * BaseBean parses.
 */
package com.nortevex.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.bean.BaseBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: empty values, phone numbers, passwords, dates, hosts, the JSON envelope. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void emptyValuesAndPhoneNumbers() {
		assertTrue(ValidateUtils.isNullStr((String) null));
		// A string of only whitespace counts as empty.
		assertTrue(ValidateUtils.isNullStr(" "));
		// A non-null object such as 0 is not empty, even though it is a zero.
		assertFalse(ValidateUtils.isNullStr(Integer.valueOf(0)));
		assertTrue(ValidateUtils.isNullStr((Object) null));
		assertTrue(ValidateUtils.isNullArr(new String[0]));
		assertTrue(ValidateUtils.isMobileNO("13800000002"));
		// Ten digits are rejected; the accepted number has eleven.
		assertFalse(ValidateUtils.isMobileNO("1380000000"));
		assertFalse(ValidateUtils.isMobileNO("teacher01"));
	}

	@Test
	public void passwordsAreSentAsMd5Hex() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Tools.EncoderByMd5("123456"));
	}

	@Test
	public void datesAreCountedInDaysAndCompared() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		// stepDate counts whole days back from now: the current time gives 0 and the same time
		// yesterday gives 1.
		assertEquals(0, DateUtils.stepDate(f.format(c.getTime())));
		c.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals(1, DateUtils.stepDate(f.format(c.getTime())));
		// dateComp returns 2 when the first date is the later one and 1 when it is the earlier
		// one.
		assertEquals(2, DateUtils.dateComp("2024-03-02 09:30:00", "2024-03-01 09:30:00"));
		assertEquals(1, DateUtils.dateComp("2024-03-01 09:30:00", "2024-03-02 09:30:00"));
		// One entry per day of the month, so February has 29 in a leap year and 28 otherwise.
		assertEquals(29, DateUtils.byMonthAndYearForDays(2024, 2).length);
		assertEquals(28, DateUtils.byMonthAndYearForDays(2023, 2).length);
	}

	@Test
	public void hostsFromSettingsDoNotReplaceStoredOnes() {
		Context ctx = RuntimeEnvironment.getApplication();
		SharedData.addString(ctx, "http_host1", "http://127.0.0.1:1/host1/");
		SharedData.delValue(ctx, "http_host2");
		// initHost keeps the stored host1 and fills the missing host2 from the string resource.
		ConfigUtils.initHost(ctx);
		assertEquals("http://127.0.0.1:1/host1/", SharedData.readString(ctx, "http_host1"));
		assertEquals(ctx.getString(com.nortevex.android.framework.R.string.http_host2), SharedData.readString(ctx, "http_host2"));
	}

	@Test
	public void bothReplyEnvelopesParse() {
		// Upper-case STATUS and DATA fill the getters of the same case; DATA stays a JSON string.
		BaseBean host1 = JSON.parseObject("{\"STATUS\":0,\"DATA\":\"{\\\"USER_ID\\\":\\\"1\\\"}\"}", BaseBean.class);
		assertEquals(0, host1.getSTATUS());
		assertEquals("{\"USER_ID\":\"1\"}", host1.getDATA());
		// Lower-case keys fill getStatus and getData; the data array comes back as text that
		// parses to one element.
		BaseBean host2 = JSON.parseObject("{\"status\":-4,\"data\":[{\"id\":1}]}", BaseBean.class);
		assertEquals(-4, host2.getStatus());
		assertEquals(1, JSON.parseArray(host2.getData()).size());
		// With no status key, getStatus gives -1.
		assertEquals(-1, JSON.parseObject("{}", BaseBean.class).getStatus());
	}
}
