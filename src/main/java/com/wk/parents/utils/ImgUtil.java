/*
 * Callers take the angle for a file path from readPictureDegree or getBitmapDegree and pass it,
 * with the decoded bitmap, to rotaingImageView. The degree readers never throw, and only
 * loadBitmapFromCache needs an instance.
 */
package com.wk.parents.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * Reads a photo's rotation from its EXIF data and turns a bitmap upright; reads a stored picture.
 */
public class ImgUtil {

	/** The rotation in degrees (0, 90, 180 or 270) that the photo at path is stored with. */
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
			// Flipped and transposed orientations also land here, so mirrored photos are reported
			// as 0.
			default:
				return 0;
			}
		} catch (Exception e) {
			// A missing or unreadable file counts as upright rather than failing.
			return 0;
		}
	}

	/** The bitmap turned by angle degrees (itself when angle is 0). */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (angle == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Returns a new bitmap; a 90 or 270 turn swaps the sides, e.g. 400x300 becomes 300x400,
		// and the input is left as is.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/** The same as readPictureDegree (the photo viewer's name for it). */
	public static int getBitmapDegree(String path) {
		return readPictureDegree(path);
	}

	/** The picture stored at path, or null when it can't be read. */
	public Bitmap loadBitmapFromCache(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
