/*
 * Downloads an image file into a folder off the UI thread, then points an ImageView at the local
 * copy, optionally behind a progress dialog. showLoading is fixed at construction and decides both
 * whether onPreExecute creates the dialog and whether onPostExecute dismisses it. getRefelection
 * is a separate helper that builds a mirrored, fading copy of a bitmap; it takes no part in the
 * task's flow.
 */
package com.bradato.AsyncTasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.util.DownloadUtility;
import com.bradato.util.FileSystemUtility;

import java.io.File;

public class ImageLoaderTask extends AsyncTask<Object, Void, Void> {
	 
	private String source;
	private ImageView iv;
	private Activity context;
	CustomProgressDialog _progressDialog;
	private String folderName;
	private boolean showLoading;

	public ImageLoaderTask(ImageView iv, Activity ctxt, String _src,
			String folderName) {

		this.iv = iv;
		context = ctxt;
		source = _src;
		this.folderName = folderName;
		showLoading = false;
	}

	public ImageLoaderTask(ImageView iv, Activity ctxt, String _src,
			String folderName, boolean showLoading) {

		this.iv = iv;
		context = ctxt;
		source = _src;
		this.folderName = folderName;
		this.showLoading = showLoading;
	}

	@Override
	protected Void doInBackground(Object... args) {

		// An empty source skips the download; onPostExecute then hides the view instead of loading
		// an image.
		if (!CommonUtil.isEmptyString(source)) {

			try {

				DownloadUtility.downloadFileinFolder(context, folderName,
						source);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showLoading) {
			_progressDialog = new CustomProgressDialog(context, false);
			_progressDialog.show();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Void ab) {
		if (showLoading) {
			_progressDialog.dismiss();
			_progressDialog = null;
		}
		if (!context.isFinishing()) {
			try {
				if (iv != null) {
					if (CommonUtil.isEmptyString(source)) {
						iv.setVisibility(View.GONE);
					} else {
						// The source is encoded before it is turned into a file path under the
						// folder, and the view loads from that local file URI.
						source = CommonUtil.encodeXMLString(source);
						Uri uri = Uri.fromFile(new File(FileSystemUtility
								.getFilePath(context, folderName, source)));
						iv.setImageURI(uri);
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Returns a bitmap 1.5 times the original height: the image, a 2-pixel gap, then the lower
	 * half flipped vertically and faded. For a 100x200 image the result is 100x300, with the
	 * reflection drawn from y=202. Any Throwable, including running out of memory, returns the
	 * input unchanged.
	 */
	public Bitmap getRefelection(Bitmap image) {

		Bitmap originalImage = image;

		try {
			final int reflectionGap = 2;
			int width = originalImage.getWidth();
			int height = originalImage.getHeight();

			Matrix matrix = new Matrix();
			matrix.preScale(1, -1);

			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
					(height / 2), width, (height / 2), matrix, false);

			Bitmap bitmapWithReflection = Bitmap.createBitmap(width,
					(height + height / 2), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmapWithReflection);
			canvas.drawBitmap(originalImage, 0, 0, null);
			Paint deafaultPaint = new Paint();
			canvas.drawRect(0, height, width, height + reflectionGap,
					deafaultPaint);

			canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

			Paint paint = new Paint();
			LinearGradient shader = new LinearGradient(0,
					originalImage.getHeight(), 0,
					bitmapWithReflection.getHeight() + reflectionGap,
					0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
			paint.setShader(shader);

			// DST_IN keeps the pixels already drawn but scales them by the gradient's alpha, so
			// the reflection fades out toward the bottom.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			canvas.drawRect(0, height, width,
					bitmapWithReflection.getHeight() + reflectionGap, paint);

			originalImage = bitmapWithReflection;
		} catch (Throwable t) {
			// on failure the original image is returned unchanged
		}

		return originalImage;
	}

}
