/*
 * One cache is shared by the whole process and is created by the first getInstance() call;
 * synchronization keeps two threads from creating two caches.
 */
package com.priletra.market.img;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded images kept in memory, up to an eighth of the heap, the least used dropped first.
 */
public class MemoryCache {

	private static MemoryCache mInstance = null;

	private LruCache<String, Bitmap> mCache = null;

	private MemoryCache() {
		// The budget and sizeOf are both in bytes. With a 256 MB heap limit the cache holds 32 MB,
		// and a 1280x720 ARGB_8888 bitmap counts as 3,686,400 bytes.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized MemoryCache getInstance() {
		if (mInstance == null) {
			mInstance = new MemoryCache();
		}
		return mInstance;
	}

	public Bitmap get(String key) {
		return mCache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		mCache.put(key, bitmap);
	}
}
