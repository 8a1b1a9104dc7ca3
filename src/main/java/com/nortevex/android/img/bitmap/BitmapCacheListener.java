package com.nortevex.android.img.bitmap;

/**
 * BitmapCacheListener.
 */
public interface BitmapCacheListener {
    /**
     * initMemoryCache finished.
     */
    void onInitMemoryCacheFinished();
    /**
     * initDiskCache finished.
     */
    void onInitDiskFinished();
    /**
     * clearMemoryCache finished.
     */
    void onClearMemoryCacheFinished();
    /**
     * clearMemoryCache finished.
     * @param url url
     */
    void onClearMemoryCacheFinished(String url);
    /**
     * clearDiskCache finished.
     */
    void onClearDiskCacheFinished();
    /**
     * clearDiskCache finished.
     * @param url url
     */
    void onClearDiskCacheFinished(String url);
    /**
     * clearCache finished.
     */
    void onClearCacheFinished();
    /**
     * removeCache finished.
     * @param url url
     */
    void onClearCacheFinished(String url);
    /**
     * flush finished.
     */
    void onFlushCacheFinished();
    /**
     * close finished.
     */
    void onCloseCacheFinished();
}
