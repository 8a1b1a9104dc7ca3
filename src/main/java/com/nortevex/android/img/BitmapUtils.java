/*
 * Loads network images into views: display answers from the memory cache at once, or shows the
 * loading drawable and queues a download on a three-thread pool. The worker downloads and decodes,
 * caches the bitmap and posts back to the main thread, where the result is used only if it is
 * still the view's latest request.
 */
package com.nortevex.android.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.nortevex.android.img.bitmap.BitmapDisplayConfig;
import com.nortevex.android.img.callback.BitmapLoadCallBack;
import com.nortevex.android.img.callback.BitmapLoadFrom;
import com.nortevex.android.img.core.BitmapSize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载: 后台线程下载并按配置尺寸解码, 内存缓存, 结果在主线程回调
 */
public class BitmapUtils {

	private static final int TIMEOUT = 10000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	/** 每个控件最后请求的uri, 复用的控件只接收最后一次的结果 */
	private final Map<View, String> mRequests = new WeakHashMap<View, String>();
	private final LruCache<String, Bitmap> mCache;

	public BitmapUtils(Context context) {
		// Cache budget in bytes: a sixteenth of the heap limit, capped at 8 MB, so a 64 MB heap
		// gives 4 MB; sizeOf measures each entry by its pixel bytes.
		int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 16, 8 * 1024 * 1024);
		mCache = new LruCache<String, Bitmap>(size) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/**
	 * 显示图片: 先显示加载中的图片, 加载完成或失败后回调callBack(主线程)
	 */
	public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig config,
			final BitmapLoadCallBack<T> callBack) {
		final BitmapDisplayConfig cfg = config != null ? config : new BitmapDisplayConfig();
		// The key joins the uri with the size and rotation settings; it serves both as the cache
		// key and as the view's request marker.
		final String key = uri + "#" + cfg.getBitmapMaxSize() + "#" + cfg.isAutoRotation();
		// Recorded before the cache lookup so that a slower earlier request for this view is
		// dropped when it finishes.
		mRequests.put(container, key);
		// A cache hit is delivered synchronously on the calling thread.
		Bitmap cached = uri == null ? null : mCache.get(key);
		if (cached != null) {
			completed(container, uri, cached, cfg, BitmapLoadFrom.MEMORY_CACHE, callBack);
			return;
		}
		setDrawable(container, cfg.getLoadingDrawable());
		// Null or blank uris fail immediately after the loading drawable is shown.
		if (uri == null || uri.trim().length() == 0) {
			failed(container, uri, cfg, callBack);
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri, cfg);
				if (bitmap != null) {
					mCache.put(key, bitmap);
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// 控件已被用于其他图片时丢弃结果
						if (!key.equals(mRequests.get(container))) {
							return;
						}
						if (bitmap != null) {
							completed(container, uri, bitmap, cfg, BitmapLoadFrom.URI, callBack);
						} else {
							failed(container, uri, cfg, callBack);
						}
					}
				});
			}
		});
	}

	private <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapDisplayConfig cfg,
			BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
		// With a callback, the callback alone handles the bitmap; without one only an ImageView is
		// updated, so other views receive nothing on success.
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, cfg, from);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		}
	}

	private <T extends View> void failed(T container, String uri, BitmapDisplayConfig cfg, BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			callBack.onLoadFailed(container, uri, cfg.getLoadFailedDrawable());
		} else {
			setDrawable(container, cfg.getLoadFailedDrawable());
		}
	}

	private void setDrawable(View container, Drawable drawable) {
		// A missing drawable leaves the view as it is; views other than ImageView get it as their
		// background.
		if (drawable == null) {
			return;
		}
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 下载并解码, 失败返回null(后台线程)
	 */
	private Bitmap load(String uri, BitmapDisplayConfig cfg) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200, and any exception below, yields null and so leads to the
			// failed path.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			// The whole body is buffered so it can be decoded twice, once for bounds and once for
			// pixels, and read again for EXIF.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return decode(out.toByteArray(), cfg);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private Bitmap decode(byte[] data, BitmapDisplayConfig cfg) throws Exception {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		BitmapSize max = cfg.getBitmapMaxSize();
		if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			// Doubles the sample while both halved sides still reach the limit: 4000x3000 with max
			// 800x600 moves to 2, then 4, and stops there because 4000/8 = 500 is below 800.
			while (opts.outWidth / (sample * 2) >= max.getWidth() && opts.outHeight / (sample * 2) >= max.getHeight()) {
				sample *= 2;
			}
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		if (bitmap == null) {
			return null;
		}
		if (max != null && max.getWidth() > 0 && max.getHeight() > 0
				&& (bitmap.getWidth() > max.getWidth() || bitmap.getHeight() > max.getHeight())) {
			// Sampling reaches only powers of two, so an exact fit follows: 1000x750 scales by
			// min(0.8, 0.8) to 800x600, keeping the aspect ratio.
			float scale = Math.min((float) max.getWidth() / bitmap.getWidth(), (float) max.getHeight() / bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		// Orientation is read from the original bytes and applied after scaling, so a 90 or 270
		// degree turn swaps the sides, making 800x600 into 600x800; other EXIF values leave the
		// image unrotated.
		if (cfg.isAutoRotation()) {
			int degree = 0;
			switch (new ExifInterface(new ByteArrayInputStream(data)).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
			if (degree != 0) {
				Matrix m = new Matrix();
				m.postRotate(degree);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			}
		}
		return bitmap;
	}
}
