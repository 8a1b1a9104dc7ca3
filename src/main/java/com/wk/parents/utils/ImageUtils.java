/*
 * Writes a bitmap as a JPEG at quality 100 into ParentsAssistant/Photo under external storage,
 * creating the folder if needed.
 */
package com.wk.parents.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片保存到SD卡的ParentsAssistant/Photo目录。
 */
public class ImageUtils {

	public static void saveBitmapToSDCard(Bitmap bitmap, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "ParentsAssistant/Photo");
		// A folder that already exists is fine; a same-named file is overwritten, and a failed
		// write is only printed.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
