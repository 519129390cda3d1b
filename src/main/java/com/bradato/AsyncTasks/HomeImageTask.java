/*
 * Loads home-screen image data off the UI thread and passes it to the navigation activity. It
 * chooses between a locally saved copy and a network fetch. doInBackground records in
 * showingSavedState whether the saved copy was used. After delivering the result, onPostExecute
 * reads that flag and, if it is set, starts a separate thread that refetches from the network. Any
 * exception shows an invalid-response toast and delivers an empty Home.
 */
package com.bradato.AsyncTasks;

import android.os.AsyncTask;
import android.os.Handler;

import com.bradato.JSONParser.HomeParser;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.mobilepilot.R;
import com.bradato.model.Home;

public class HomeImageTask extends AsyncTask<Object, Void, Home> {
	/**
	 * Bound to the looper of the thread that constructs the task, and passed to each toast call
	 * made from doInBackground.
	 */
	private Handler _handler = new Handler();
	NavigationActivity _activity;
	boolean forcefullyRefresh;
	boolean showingSavedState;

	public HomeImageTask(NavigationActivity activity, boolean forcefullyRefresh) {
		super();
		_activity = activity;
		this.forcefullyRefresh = forcefullyRefresh;
	}

	@Override
	protected Home doInBackground(Object... args) {
		Home temp;
		try {
			if (!CommonUtil.isInternetConnectionAvailable(_activity)) {
				CommonUtil.showShortToastInHandler(
						_handler,
						_activity,
						CommonUtil.loadStringResource(_activity,
								R.string.no_internet_available));
				showingSavedState = false;
				temp = HomeParser.fetchSavedState(_activity);
			} else {
				if (forcefullyRefresh) {
					showingSavedState = false;
					// If the forced fetch comes back non-empty, it is not returned: control falls
					// through and the saved state is read below, which then decides both the
					// result and the flag.
					temp = HomeParser.fetchHomeImages(_activity);
					if (temp.homeImgsVector.isEmpty()) {
						temp = HomeParser.fetchSavedState(_activity);
						return temp;
					}
				}
				temp = HomeParser.fetchSavedState(_activity);
				if (temp.homeImgsVector.isEmpty()) {
					showingSavedState = false;
					temp = HomeParser.fetchHomeImages(_activity);
				} else
					showingSavedState = true;

			}
		} catch (Exception e) {
			CommonUtil.showShortToastInHandler(
					_handler,
					_activity,
					CommonUtil.loadStringResource(_activity,
							R.string.invalid_response));
			e.printStackTrace();
			temp = new Home();
		}

		return temp;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Home home) {
		if (!_activity.isFinishing()) {
			_activity.refereshHomeImages(home);
			if (showingSavedState == true) {
				Thread t = new Thread() {
					public void run() {
						try {
							HomeParser.fetchHomeImages(_activity);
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
