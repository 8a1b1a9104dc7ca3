/*
 * Produces random web colour strings from one shared Random.
 */
package com.nortevex.android.utils;

import java.util.Random;

/**
 * 随机数据
 */
public class RandomUtils {

	private static final Random RANDOM = new Random();

	/**
	 * 随机颜色，格式 "#RRGGBB"
	 */
	public static String getRandColorCode() {
		// The bound covers 0 to 0xFFFFFF, and %06X pads to six digits, so 255 prints as "#0000FF".
		return String.format("#%06X", RANDOM.nextInt(0x1000000));
	}
}
