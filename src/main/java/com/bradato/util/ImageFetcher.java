package com.bradato.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bradato.config.ConfigurationParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * ImageResizer whose data items are image URLs. Each image is downloaded once into the
 * emulator_images folder (the same files ImageLoader uses) and decoded from there.
 */
public class ImageFetcher extends ImageResizer {

	/**
	 * @param imageSize
	 *            target width and height of decoded bitmaps, in pixels
	 */
	public ImageFetcher(Context context, int imageSize) {
		super(context, imageSize);
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		final File file = downloadBitmap(String.valueOf(data));
		// A failed download can still give a path, so the file itself is checked.
		if (file == null || !file.isFile()) {
			return null;
		}
		// Sampled down toward the target size, not decoded at full size.
		return decodeSampledBitmapFromFile(file.getPath(), mImageWidth, mImageHeight);
	}

	/**
	 * Returns the full size bitmap of adapter item num, downloading it first if needed.
	 */
	@Override
	public Bitmap getBitmap(int num) throws FileNotFoundException {
		final Object data = mImageWorkerAdapter.getItem(num);
		// A null item has no file and ends in FileNotFoundException.
		final File file = data == null ? null : downloadBitmap(String.valueOf(data));
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException("No image file for item " + num);
		}
		// Decoded at full size, with no sampling.
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * Downloads the image at url into the emulator_images folder, unless it is already there.
	 * 
	 * @return the file, which may be missing if the download failed; null for an empty url
	 */
	private File downloadBitmap(String url) {
		final String path = DownloadUtility.downloadFileinFolder(mContext,
				ConfigurationParams.FOLDER_IMAGES, url);
		return path == null ? null : new File(path);
	}
}
