package com.bradato.AsyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.bradato.custom.CustomProgressDialog;
import com.bradato.util.DownloadUtility;
import com.bradato.util.FileSystemUtility;

public class WVImageLoaderTask extends AsyncTask<Object, Void, Void> {

	private WebView wv;
	private String source;
	private Activity context;
	private String folderName;
	private CustomProgressDialog _progressDialog;
	private boolean showLoading;

	public WVImageLoaderTask(WebView webView, Activity ctxt, String _src, String folderName) {
		wv = webView;
		context = ctxt;
		source = _src;
		this.folderName = folderName;
		this.showLoading = false;
	}

	public WVImageLoaderTask(WebView webView, Activity ctxt, String _src, String folderName, boolean showLoading) {
		wv = webView;
		context = ctxt;
		source = _src;
		this.folderName = folderName;
		this.showLoading = showLoading;
	}

	@Override
	protected Void doInBackground(Object... arg0) {
		// The download's outcome is not passed to onPostExecute, which loads the expected path
		// either way.
		DownloadUtility.downloadFileinFolder(context, folderName, source);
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
		try {
			// Any exception while resolving the path or loading it is printed, and the WebView
			// keeps its current page.
			String filePath = FileSystemUtility.getPathOfFile(FileSystemUtility.getEndingFileOrFolderName(source),
					context, folderName);
			wv.loadUrl("file://" + filePath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
