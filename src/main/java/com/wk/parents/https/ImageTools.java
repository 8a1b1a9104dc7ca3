/*
 * Shrinks a picture file while decoding it, so the picture fits in memory, and saves a Bitmap as a
 * JPEG at quality 90.
 */
package com.wk.parents.https;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reads a picture file shrunk for upload, and writes a picture as a JPEG file.
 */
public class ImageTools {

	/** The picture at path, sampled down to about 480x800; null when it can't be read. */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the picture's size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles as long as halving again still leaves at least 480 by 800. Example:
		// 3000x4000 goes from 1 to 2 to 4; at 8 the width 375 is below 480, so the picture decodes
		// at about 750x1000.
		while (options.outWidth / (sample * 2) >= 480
				&& options.outHeight / (sample * 2) >= 800) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Writes the bitmap to dir/name.jpg and returns the file, or null when it can't be written. */
	public static File savePhotoToSDCard(Bitmap bitmap, String dir, String name) {
		File file = new File(dir, name + ".jpg");
		// Creates dir if it is missing; the result isn't checked, so any failure appears when the
		// stream opens.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
