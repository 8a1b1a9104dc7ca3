package com.wk.parents.utils;

import android.graphics.Bitmap;

import com.wk.parents.application.ParentsAssistantApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存到应用的存储目录(ParentsAssistantApplication.RootPath)。
 */
public class ImageUtils {

	public static void saveBitmapToSDCard(Bitmap bitmap, String fileName) {
		try (FileOutputStream out = new FileOutputStream(new File(ParentsAssistantApplication.RootPath, fileName + ".jpg"))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
