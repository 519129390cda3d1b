/*
 * Downloads one file into a named folder on a worker thread and then uses the stored image as a
 * view's background. The source string drives both steps: it goes raw to DownloadUtility, then is
 * XML-encoded before FileSystemUtility reads the image back from the same folder. An optional
 * progress dialog spans the whole task.
 */
package com.bradato.AsyncTasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.log.LogHelper;
import com.bradato.util.DownloadUtility;
import com.bradato.util.FileSystemUtility;

public class BackgroundLoaderTask extends AsyncTask<Object, Void, Void>
{
	private View view;
	private String source;
	private String folderName;
	private Activity context;
	CustomProgressDialog _progressDialog;
	private boolean showLoading;
	/**
	 * The shorter constructor never shows a progress dialog.
	 */
	public BackgroundLoaderTask(View view, Activity ctxt, String _src, String folderName)
	{
		this.view = view;
		context = ctxt;
		source = _src;
		this.folderName = folderName;
		showLoading = false;
	}
	public BackgroundLoaderTask(View view, Activity ctxt, String _src, String folderName, boolean showLoading)
	{
		this.view = view;
		context = ctxt;
		source = _src;
		this.folderName = folderName;
		this.showLoading = showLoading;
	}
	@Override
	protected Void doInBackground(Object... args)
	{
		LogHelper.handleLog(Log.DEBUG,"*********doInBackground******BackgroundLoaderTask*********", source);
		// An empty source skips the download, and onPostExecute then leaves the view untouched.
		if(!CommonUtil.isEmptyString(source))
			try 
			{
				DownloadUtility.downloadFileinFolder(context, folderName, source);
			} 
			catch (Exception e) 
			{
				// A failed download is only printed; onPostExecute still runs and attempts the
				// read, inside its own catch.
				e.printStackTrace();
			}
		return null;
	}
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (showLoading) 
		{
			_progressDialog = new CustomProgressDialog(context, false);
			_progressDialog.show();
		}
	}
	@Override
	protected void onCancelled() 
	{
		super.onCancelled();
	}
	@Override
	protected void onPostExecute(Void ab) 
	{
		// Dismissal is guarded by the same flag that created the dialog in onPreExecute, so the
		// two checks must change together.
		if (showLoading) 
		{
			_progressDialog.dismiss();
			_progressDialog=null;
		}
		LogHelper.handleLog(Log.DEBUG,"*********onPostExecute******BackgroundLoaderTask*********", source);
		// Once the activity is finishing, the view is not touched.
		if(!context.isFinishing())
		{
			try
			{
				if(view!=null && !CommonUtil.isEmptyString(source)) 
				{
					source  = (CommonUtil.encodeXMLString(source));
					LogHelper.handleLog(Log.DEBUG,"******BackgroundLoaderTask - -onPostExecute**","**********element name *******" + folderName+ " : "+ source);
					Bitmap image = FileSystemUtility.getImage(context, folderName, source);
					view.setBackgroundDrawable(new BitmapDrawable(image));
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
