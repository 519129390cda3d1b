package com.bradato.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

/**
 * Loads bitmaps into ImageViews on a background thread, through an optional memory cache. The data
 * of each image comes from an ImageWorkerAdapter; subclasses turn that data into a bitmap.
 */
public abstract class ImageWorker {
	private static final int FADE_IN_TIME = 200;

	private ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	private boolean mFadeInBitmap = true;
	private boolean mExitTasksEarly = false;

	protected Context mContext;
	protected ImageWorkerAdapter mImageWorkerAdapter;

	protected ImageWorker(Context context) {
		mContext = context;
	}

	/**
	 * Loads adapter item num into imageView. The item is read on the calling thread; the bitmap is
	 * made in the background and set on the calling (UI) thread. The loading image is shown
	 * meanwhile.
	 */
	public void loadImage(int num, ImageView imageView) {
		if (mImageWorkerAdapter == null) {
			// Thrown at once, since num can only be resolved through the adapter.
			throw new NullPointerException("Data not set, must call setAdapter() first.");
		}
		loadImage(mImageWorkerAdapter.getItem(num), imageView);
	}

	/**
	 * Loads the image for data into imageView; null data shows the loading image only.
	 */
	private void loadImage(Object data, ImageView imageView) {
		if (data == null) {
			// Stops a pending load for earlier data, which would now only waste work.
			cancelWork(imageView);
			imageView.setImageBitmap(mLoadingBitmap);
			return;
		}
		Bitmap bitmap = null;
		if (mImageCache != null) {
			// Cache keys are String.valueOf(data), the same key the task stores under.
			bitmap = mImageCache.getBitmapFromMemCache(String.valueOf(data));
		}
		if (bitmap != null) {
			cancelWork(imageView);
			imageView.setImageBitmap(bitmap);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(data, imageView);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					mContext.getResources(), mLoadingBitmap, task);
			// Set before the task starts, so the task can tell from the view that it is still
			// current.
			imageView.setImageDrawable(asyncDrawable);
			// Loads run in parallel on the shared pool rather than one after another.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
		}
	}

	/**
	 * Sets the image shown while a bitmap loads.
	 */
	public void setLoadingImage(int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
	}

	/**
	 * Sets the cache used for loaded bitmaps.
	 */
	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	/**
	 * If true, a loaded bitmap fades in over the loading image.
	 */
	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	/**
	 * If true, pending loads stop early and set no bitmap (e.g. while the screen is paused).
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	public void setAdapter(ImageWorkerAdapter adapter) {
		mImageWorkerAdapter = adapter;
	}

	public ImageWorkerAdapter getAdapter() {
		return mImageWorkerAdapter;
	}

	/**
	 * Makes the bitmap for data; runs on a background thread.
	 * 
	 * @return the bitmap, or null if it could not be made
	 */
	protected abstract Bitmap processBitmap(Object data);

	/**
	 * Returns the full size bitmap of adapter item num.
	 * 
	 * @throws FileNotFoundException
	 *             if the image is not available
	 */
	public abstract Bitmap getBitmap(int num) throws FileNotFoundException;

	/**
	 * Cancels any pending load into imageView.
	 */
	public static void cancelWork(ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) {
			// true interrupts the task thread if it is running.
			bitmapWorkerTask.cancel(true);
		}
	}

	/**
	 * Cancels a pending load of other data into imageView.
	 * 
	 * @return false if the same data is already being loaded into it
	 */
	private static boolean cancelPotentialWork(Object data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;
			if (bitmapData == null || !bitmapData.equals(data)) {
				bitmapWorkerTask.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				return ((AsyncDrawable) drawable).getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Background task that makes the bitmap of one item and sets it in its ImageView.
	 */
	private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
		private final Object data;
		/**
		 * Weak, so a pending load does not keep a discarded view alive.
		 */
		private final WeakReference<ImageView> imageViewReference;

		public BitmapWorkerTask(Object data, ImageView imageView) {
			this.data = data;
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bitmap = null;
			// Work is skipped when the task was cancelled, when the view now belongs to another
			// task or was collected, or when loads should exit early.
			if (!isCancelled() && getAttachedImageView() != null && !mExitTasksEarly) {
				bitmap = processBitmap(data);
			}
			// Cached even if the view is taken over meanwhile, so a later request for the same
			// data finds it.
			if (bitmap != null && mImageCache != null) {
				mImageCache.addBitmapToCache(String.valueOf(data), bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task or an early exit sets nothing, even if the bitmap was made and
			// cached.
			if (isCancelled() || mExitTasksEarly) {
				bitmap = null;
			}
			final ImageView imageView = getAttachedImageView();
			if (bitmap != null && imageView != null) {
				setImageBitmap(imageView, bitmap);
			}
		}

		/**
		 * Returns the ImageView of this task if this task is still its current one, else null.
		 */
		private ImageView getAttachedImageView() {
			final ImageView imageView = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
			// Identity check: the view's drawable links to the task last started for it.
			if (this == bitmapWorkerTask) {
				return imageView;
			}
			return null;
		}
	}

	/**
	 * Drawable shown while a task loads; it links the ImageView to its task.
	 */
	private static class AsyncDrawable extends BitmapDrawable {
		/**
		 * Weak, so the drawable does not keep a finished task alive.
		 */
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	/**
	 * Sets the loaded bitmap, fading it in if enabled.
	 */
	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mFadeInBitmap) {
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(mContext.getResources(), bitmap) });
			// The loading image stays as background, so the bitmap fades in over it from
			// transparent.
			imageView.setBackgroundDrawable(new BitmapDrawable(
					mContext.getResources(), mLoadingBitmap));
			imageView.setImageDrawable(td);
			// FADE_IN_TIME is in milliseconds.
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Gives the ImageWorker the data of each image and the number of images.
	 */
	public static abstract class ImageWorkerAdapter {
		public abstract Object getItem(int num);

		public abstract int getSize();
	}
}
