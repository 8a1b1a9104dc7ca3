/*
 * Hashes text with MD5 and returns a 32-character lowercase hex string.
 */
package com.nortevex.android.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密
 */
public class MD5Tools {

	/**
	 * UTF-8 文字的 MD5，小写十六进制（32 位）
	 */
	public static String EncoderByMd5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The text is encoded as UTF-8 first, so non-ASCII input hashes the same way on every
			// device.
			byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff keeps negative bytes positive, and %02x pads each byte to two digits, so
				// 0x0a prints as "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required algorithm on the Java platform, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
