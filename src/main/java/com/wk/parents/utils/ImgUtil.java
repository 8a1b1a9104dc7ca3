package com.wk.parents.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片工具: 照片的旋转角度(EXIF), 按角度旋转, 读取本地图片。
 */
public class ImgUtil {

	/** 照片EXIF中记录的旋转角度; 不是本地照片或没有记录时为0 */
	public static int readPictureDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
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

	public static int getBitmapDegree(String path) {
		return readPictureDegree(path);
	}

	/** 把图片旋转angle度 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 读取本地(缓存)图片, 读不到时为null */
	public Bitmap loadBitmapFromCache(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
