package com.wk.parents.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片工具: 照片的拍摄方向, 读本地图片。
 */
public class ImgUtil {

	/** 照片文件EXIF中的旋转角度; 不是本地照片时为0 */
	public static int getBitmapDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/** 读出本地图片文件 */
	public Bitmap loadBitmapFromCache(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
