package com.bradato.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.bradato.common.CommonUtil;
import com.bradato.common.ImageLoaderUtility;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.util.DownloadUtility;
import com.bradato.util.FileSystemUtility;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL into ImageViews. Bitmaps are kept in a memory cache, and the files are
 * saved in the emulator_images folder under the names FileSystemUtility gives them, so code that
 * reads that folder (share, email) finds the same files.
 */
public class ImageLoader {

	private static final String TAG = ImageLoader.class.getSimpleName();

	private final Context context;
	private final LruCache<String, Bitmap> memoryCache;
	/**
	 * The last URL asked for each view; a finished load sets its bitmap only if it is still the
	 * view's last URL.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * One lock per URL, so one file is never downloaded by two threads at once.
	 */
	private final ConcurrentHashMap<String, Object> locks = new ConcurrentHashMap<String, Object>();
	private final ExecutorService executor = Executors.newFixedThreadPool(5);
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Only the application context is kept, since the loader lives as long as the process.
	 */
	public ImageLoader(Context ctx) {
		context = ctx.getApplicationContext();
		// An eighth of the heap the VM may grow to, in bytes; the min guards the int cast. A 256
		// MB heap gives a 32 MB cache.
		int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8,
				Integer.MAX_VALUE);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counted in bytes per entry, so the cache size above is a byte budget, not an
				// entry count.
				return value.getByteCount();
			}
		};
	}

	/**
	 * Loads the image at url into the cache in the background, with no view to show it in.
	 */
	public void DisplayImage(final String url) {
		if (CommonUtil.isEmptyString(url)
				|| memoryCache.get(CommonUtil.encodeXMLString(url)) != null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				getImage(url);
			}
		});
	}

	/**
	 * Shows the image at url in imageView: at once when cached, otherwise after a background load.
	 * Of several calls for one view, the last one wins. An empty url leaves the view as it is.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		if (CommonUtil.isEmptyString(url)) {
			imageViews.remove(imageView);
			return;
		}
		// Recorded before the cache check, so a slower load for an earlier URL no longer matches
		// and is not shown.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(CommonUtil.encodeXMLString(url));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getImage(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread; a failed load leaves the view as it was.
						if (loaded != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * Returns the image at url from the cache, or downloads it first (on the calling thread).
	 * 
	 * @return the bitmap, or null if the image could not be loaded
	 */
	public Bitmap getImage(String url) {
		if (CommonUtil.isEmptyString(url)) {
			return null;
		}
		final String key = CommonUtil.encodeXMLString(url);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			return bitmap;
		}
		Object lock = new Object();
		// Only the first thread's lock is stored; later threads get that one back and wait on the
		// same object. Entries stay for the life of the loader.
		Object previous = locks.putIfAbsent(key, lock);
		synchronized (previous != null ? previous : lock) {
			// Checked again under the lock: a thread that waited finds the bitmap the first one
			// loaded and downloads nothing.
			bitmap = memoryCache.get(key);
			if (bitmap == null) {
				bitmap = loadBitmap(key);
				if (bitmap != null) {
					memoryCache.put(key, bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * Reads the image from the emulator_images folder, downloading it there first if missing.
	 */
	private Bitmap loadBitmap(String url) {
		String path = DownloadUtility.downloadFileinFolder(context,
				ConfigurationParams.FOLDER_IMAGES, url);
		Bitmap bitmap = path == null ? null : FileSystemUtility.getImage(path);
		if (bitmap == null) {
			// A failed download or an undecodable file leaves no bitmap, so the image is read
			// straight from the network instead.
			LogHelper.handleLog(Log.DEBUG, TAG, "no image file at " + path
					+ ", loading " + url);
			bitmap = ImageLoaderUtility.getImageBitmap(url);
		}
		return bitmap;
	}
}
