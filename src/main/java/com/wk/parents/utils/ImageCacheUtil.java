/*
 * Decodes the picture in two reads of the Uri. The first read gets only its bounds, to pick a
 * power-of-two sample size; the second gets the pixels at that size. An exact scale-down follows
 * if the longer side still exceeds maxSize.
 */
package com.wk.parents.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import java.io.InputStream;

/**
 * Loads a picture from a content or file Uri, shrunk so that its longer side is at most maxSize.
 */
public class ImageCacheUtil {

	/**
	 * With a cache, a key and useCache, a picture already loaded under the key is returned and a
	 * new one is kept there. Returns null when the picture can't be read.
	 */
	public static Bitmap getResizedBitmap(LruCache<String, Bitmap> cache,
			String key, Context context, Uri uri, int maxSize, boolean useCache) {
		// The cache is used only when all three hold; otherwise the bitmap is still decoded, but
		// it is neither looked up nor stored.
		boolean cached = useCache && cache != null && key != null;
		if (cached && cache.get(key) != null) {
			return cache.get(key);
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// Doubles the sample while one more halving still stays at or above maxSize. For
			// example, 4000 px with maxSize 1000 goes to 2 (2000), then to 4 (1000), then stops
			// because 4000/8 = 500.
			while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSize) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				return null;
			}
			int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (longer > maxSize) {
				// Integer division keeps the aspect ratio; e.g. 1200x900 with maxSize 1000 becomes
				// 1000x750.
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
						bitmap.getWidth() * maxSize / longer,
						bitmap.getHeight() * maxSize / longer, true);
				bitmap.recycle();
				bitmap = scaled;
			}
			if (cached) {
				cache.put(key, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
