/*
 * Global, mutable static map of children's avatar bitmaps keyed by watch IMEI, shared by every
 * screen that imports it.
 */
package com.teldalia.kt;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * 孩子的头像(按IMEI)
 */
public class ActivityPager {
	public static Map<String, Bitmap> bitmapsMap = new HashMap<String, Bitmap>();
}
