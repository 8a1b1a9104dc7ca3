/*
 * Builds absolute paths for saved files inside a folder under external storage, creating the
 * folder when it is missing.
 */
package com.nortevex.android.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件路径：下载目标放在外部存储的 folder 目录下
 */
public class FileUtils {

	/**
	 * folder 目录下，文件名取 url 的最后一段
	 */
	public static String saveFile(String url, String folder) {
		return saveFile(url, folder, getFileName(url));
	}

	/**
	 * folder 目录下的 fileName
	 */
	public static String saveFile(String url, String folder, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName).getAbsolutePath();
	}

	/**
	 * folder 目录下的 fileName 加后缀 hz
	 */
	public static String saveFile(String url, String folder, String fileName, String hz) {
		// Either "jpg" or ".jpg" becomes ".jpg".
		if (!hz.startsWith(".")) {
			hz = "." + hz;
		}
		return saveFile(url, folder, fileName + hz);
	}

	private static String getFileName(String url) {
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		// A url ending in "/" has no last segment, so the current time in milliseconds becomes the
		// name.
		return name.length() == 0 ? String.valueOf(System.currentTimeMillis()) : name;
	}
}
