package com.mautibla.utils.bitmaps;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Small working replacement of an outside utility library (not served here): a memory cache of
 * bitmaps, shared by every cache of the same name.
 */
public class ImageCache {

	private static final Map<String, LruCache<String, Bitmap>> CACHES = new HashMap<String, LruCache<String, Bitmap>>();

	final LruCache<String, Bitmap> cache;

	/**
	 * The cache of that name, holding up to an eighth of the heap.
	 */
	public ImageCache(Context context, String uniqueName) {
		synchronized (CACHES) {
			LruCache<String, Bitmap> c = CACHES.get(uniqueName);
			if (c == null) {
				c = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
					@Override
					protected int sizeOf(String key, Bitmap value) {
						return value.getByteCount();
					}
				};
				CACHES.put(uniqueName, c);
			}
			cache = c;
		}
	}
}
