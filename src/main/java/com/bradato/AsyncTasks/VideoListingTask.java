/*
 * Loads the videos of one VideoCategory, keyed by item.id, off the main thread and passes them to
 * the calling fragment's reloadFragment. The source is chosen in this order: offline reads saved
 * state, a forced refresh calls fetchVideos, and otherwise saved videos are used unless the list
 * is empty. showingSavedState links doInBackground to onPostExecute, which then starts a thread
 * that fetches the same category again after saved videos are shown.
 */
package com.bradato.AsyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.bradato.JSONParser.VideoParser;
import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.fragment.ICustomFragment;
import com.bradato.mobilepilot.R;
import com.bradato.model.Video;
import com.bradato.model.VideoCategory;

import java.util.Vector;

public class VideoListingTask extends AsyncTask<Object, Void,Vector<Video>> {

	ICustomFragment fragment;// fragment from where the view to reload is called
	Activity _activity;
	boolean forcefullyRefresh;
	boolean showingSavedState;
	CustomProgressDialog _progressDialog;
	private Handler _handler = new Handler();
	/**
	 * item.id is read on every path in doInBackground. A null item is caught there as a failure,
	 * which gives an empty list and the invalid-response toast.
	 */
	private VideoCategory item;

	public VideoListingTask(ICustomFragment fragment, Activity activity, boolean forcefullyRefresh, VideoCategory item) {
		this.fragment=fragment;
		this._activity = activity;
		this.forcefullyRefresh = forcefullyRefresh;
		this.item=item;
	}

	@Override
	protected Vector<Video> doInBackground(Object... arg0) {
		Vector<Video> temp;
		try {
			if (!CommonUtil.isInternetConnectionAvailable(_activity)) {
				CommonUtil.showShortToastInHandler(_handler,
						_activity,
						CommonUtil.loadStringResource(_activity,
								R.string.no_internet_available));
				// Offline, showingSavedState stays false, so no refresh thread starts later.
				showingSavedState = false;
				temp = VideoParser.fetchSavedState(_activity,item.id);
			} else {
				if (forcefullyRefresh) {
					showingSavedState = false;
					temp = VideoParser.fetchVideos(_activity,item.id);
				} else {
					temp = VideoParser.fetchSavedState(_activity,item.id);
					showingSavedState = true;
					if (temp.isEmpty()) {
						showingSavedState = false;
						temp = VideoParser.fetchVideos(_activity,item.id);
					}
				}
			}
		} catch (Exception e) {
			CommonUtil.showShortToastInHandler(_handler, _activity,
					CommonUtil.loadStringResource(_activity,
							R.string.invalid_response));
			e.printStackTrace();
			temp = new Vector<Video>();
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
	protected void onPostExecute(Vector<Video> videos) {
		_progressDialog.dismiss();
		_progressDialog = null;
		// Skipped when the activity is finishing; the dialog above is dismissed either way.
		if (!_activity.isFinishing()) {
			
			//refreshing the fragment view which invoke this class
			fragment.reloadFragment(videos);	

			if (showingSavedState) {
				// fetching data in background
				Thread t = new Thread() {
					@Override
					public void run() {
						try {
							VideoParser.fetchVideos(_activity,item.id);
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
