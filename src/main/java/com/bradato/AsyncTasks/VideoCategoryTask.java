/*
 * Loads the video categories off the main thread and passes them to the calling fragment's
 * reloadFragment. With no connection it reads only the saved state. With one, a forced refresh
 * goes straight to fetchVideoCategories; otherwise saved categories are shown and the network is
 * used only if they are empty. showingSavedState, written in doInBackground and read in
 * onPostExecute, starts a second fetch on a plain thread once saved data is displayed.
 */
package com.bradato.AsyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.bradato.JSONParser.VideoCategoryParser;
import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.fragment.ICustomFragment;
import com.bradato.mobilepilot.R;
import com.bradato.model.VideoCategory;

import java.util.Vector;

public class VideoCategoryTask extends AsyncTask<Object, Void, Vector<VideoCategory>> {
	ICustomFragment fragment;// fragment from where the view to reload is called
	Activity _activity;
	boolean forcefullyRefresh;
	boolean showingSavedState;
	CustomProgressDialog _progressDialog;
	/**
	 * Bound to the constructing thread's looper, so toasts from doInBackground run on that thread.
	 */
	private Handler _handler = new Handler();

	public VideoCategoryTask(ICustomFragment fragment, Activity activity, boolean forcefullyRefresh) {
		this.fragment=fragment;
		this._activity = activity;
		this.forcefullyRefresh = forcefullyRefresh;
	}

	@Override
	protected Vector<VideoCategory> doInBackground(Object... arg0) {

		Vector<VideoCategory> temp;
		try {
			if (!CommonUtil.isInternetConnectionAvailable(_activity)) {
				CommonUtil.showShortToastInHandler(_handler,
						_activity,
						CommonUtil.loadStringResource(_activity,
								R.string.no_internet_available));
				showingSavedState = false;
				temp = VideoCategoryParser.fetchSavedState(_activity);
			} else {
				if (forcefullyRefresh) {
					showingSavedState = false;
					temp = VideoCategoryParser.fetchVideoCategories(_activity);
				} else {
					temp = VideoCategoryParser.fetchSavedState(_activity);
					// It is set before the emptiness check, so a non-empty saved list keeps it
					// true. A saved list of size 0 resets it and goes to the network.
					showingSavedState = true;
					if (temp.isEmpty()) {
						showingSavedState = false;
						temp = VideoCategoryParser.fetchVideoCategories(_activity);
					}
				}
			}
		} catch (Exception e) {
			CommonUtil.showShortToastInHandler(_handler, _activity,
					CommonUtil.loadStringResource(_activity,
							R.string.invalid_response));
			e.printStackTrace();
			// Any failure yields an empty list plus the invalid-response toast, so the fragment is
			// still reloaded.
			temp = new Vector<VideoCategory>();
		}

		return temp;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_progressDialog = new CustomProgressDialog(_activity, false);
		_progressDialog.show();

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}

	@Override
	protected void onPostExecute(Vector<VideoCategory> videoCategory) {
		_progressDialog.dismiss();
		_progressDialog = null;
		// A finishing activity still has its dialog dismissed, but gets no reload and no refresh
		// thread.
		if (!_activity.isFinishing()) {
			//refreshing the fragment view which invoke this class
			fragment.reloadFragment(videoCategory);
			if (showingSavedState) {
				// fetching data in background
				Thread t = new Thread() {
					@Override
					public void run() {
						try {
							VideoCategoryParser.fetchVideoCategories(_activity);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
				t.start();
			}
		}
	}
}
