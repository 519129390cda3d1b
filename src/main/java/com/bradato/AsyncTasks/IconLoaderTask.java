/*
 * Downloads one file into a folder as an AsyncTask while a progress dialog is shown, then calls
 * imageLoaded on the activity it was given. Download errors are printed and swallowed, so
 * onPostExecute still runs and notifies the activity whether or not the file arrived.
 */
package com.bradato.AsyncTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.bradato.activity.HomeActivity;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.log.LogHelper;
import com.bradato.util.DownloadUtility;

public class IconLoaderTask extends AsyncTask<Object, Void, Void> {
	 
	private String source;
	private HomeActivity context;
	CustomProgressDialog _progressDialog;
	private String folderName;

	public IconLoaderTask(HomeActivity ctxt, String _src, String folderName) {
 
		context = ctxt;
		source = _src;
		this.folderName = folderName;
	}
 

	@Override
	protected Void doInBackground(Object... args) {

		LogHelper
				.handleLog(Log.DEBUG,
						"*********doInBackground******IconLoaderTask*********",
						source);
  
		try {
			
			DownloadUtility.downloadFileinFolder(context, folderName, source);
			  
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_progressDialog = new CustomProgressDialog(context, false);
		_progressDialog.show();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Void ab) { 
		// Relies on onPreExecute having created the dialog; there is no showLoading check as in
		// ImageLoaderTask.
		_progressDialog.dismiss();
		_progressDialog = null;
		LogHelper
		.handleLog(Log.DEBUG,
				"*********onPostExecute******IconLoaderTask*********",
				source);
 
		context.imageLoaded(); 
	}
}
