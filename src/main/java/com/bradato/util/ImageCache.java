package com.bradato.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

/**
 * Memory cache of bitmaps for the ImageWorker. Each cache is kept in a retained fragment of its
 * activity, so it survives a configuration change.
 */
public class ImageCache {

	private static final String TAG = "ImageCache";

	/**
	 * Default memory cache size in bytes.
	 */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5;

	private final LruCache<String, Bitmap> mMemoryCache;

	private ImageCache(ImageCacheParams cacheParams) {
		mMemoryCache = new LruCache<String, Bitmap>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counted in bytes, so memCacheSize is a byte budget.
				return bitmap.getByteCount();
			}
		};
	}

	/**
	 * Finds the cache kept for the activity under uniqueName, or creates it with default sizes.
	 */
	public static ImageCache findOrCreateCache(FragmentActivity activity,
			String uniqueName) {
		return findOrCreateCache(activity, new ImageCacheParams(uniqueName));
	}

	/**
	 * Finds the cache kept for the activity under cacheParams.uniqueName, or creates it from the
	 * given parameters.
	 */
	public static ImageCache findOrCreateCache(FragmentActivity activity,
			ImageCacheParams cacheParams) {
		// The name is part of the tag, so caches with different names live side by side in one
		// activity.
		final String tag = TAG + cacheParams.uniqueName;
		final FragmentManager fm = activity.getSupportFragmentManager();
		RetainFragment retainFragment = (RetainFragment) fm
				.findFragmentByTag(tag);
		if (retainFragment == null) {
			retainFragment = new RetainFragment();
			// Allowing state loss lets this run after the activity saved its state; the fragment
			// may then not be restored, and a later call builds a new cache.
			fm.beginTransaction().add(retainFragment, tag).commitAllowingStateLoss();
		}
		// A fragment with no cache yet, such as one just made, gets one from these parameters; an
		// existing cache keeps its own size.
		if (retainFragment.cache == null) {
			retainFragment.cache = new ImageCache(cacheParams);
		}
		return retainFragment.cache;
	}

	/**
	 * Adds a bitmap to the cache, unless the key is already there.
	 */
	public void addBitmapToCache(String data, Bitmap bitmap) {
		if (data == null || bitmap == null) {
			return;
		}
		// The first bitmap stored under a key stays.
		if (mMemoryCache.get(data) == null) {
			mMemoryCache.put(data, bitmap);
		}
	}

	/**
	 * Returns the cached bitmap for data, or null.
	 */
	public Bitmap getBitmapFromMemCache(String data) {
		return data == null ? null : mMemoryCache.get(data);
	}

	/**
	 * Parameters of a cache.
	 */
	public static class ImageCacheParams {
		public String uniqueName;
		public int memCacheSize = DEFAULT_MEM_CACHE_SIZE;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}

	/**
	 * Headless fragment that keeps its cache across configuration changes.
	 */
	public static class RetainFragment extends Fragment {
		private ImageCache cache;

		public RetainFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps this instance, and so its cache, when the activity is recreated for a
			// configuration change.
			setRetainInstance(true);
		}
	}
}
