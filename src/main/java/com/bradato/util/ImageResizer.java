package com.bradato.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * ImageWorker that decodes image files down to a target size, to save memory.
 */
public abstract class ImageResizer extends ImageWorker {
	protected int mImageWidth;
	protected int mImageHeight;

	protected ImageResizer(Context context, int imageSize) {
		super(context);
		setImageSize(imageSize);
	}

	/**
	 * Sets the target width and height, in pixels, of decoded bitmaps.
	 */
	public void setImageSize(int size) {
		mImageWidth = size;
		mImageHeight = size;
	}

	/**
	 * Decodes the file with the largest power of two sample size that keeps the bitmap at least
	 * reqWidth by reqHeight.
	 * 
	 * @return the bitmap, or null if the file cannot be decoded
	 */
	protected static Bitmap decodeSampledBitmapFromFile(String filename,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the size into outWidth and outHeight; no pixels are allocated.
		BitmapFactory.decodeFile(filename, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// A target of zero or less means no sampling.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// Doubles while the halved image still covers the target. 1600×1200 for 300×300: 2 gives
		// 800×600, 4 gives 400×300, 8 would give 200×150, so 4.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
