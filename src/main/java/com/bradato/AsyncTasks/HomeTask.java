/*
 * Loads home data off the UI thread behind a progress dialog and hands it to a fragment's
 * reloadFragment. With no connection the saved copy is used, and a forced refresh goes to the
 * network. Otherwise the saved copy is preferred, and the network is used only when its image list
 * is empty. showingSavedState is set in doInBackground and read in onPostExecute, so that after
 * saved data is shown a background thread refetches it. Exceptions show a toast and yield an empty
 * Home.
 */
package com.bradato.AsyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.bradato.JSONParser.HomeParser;
import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.fragment.ICustomFragment;
import com.bradato.mobilepilot.R;
import com.bradato.model.Home;

public class HomeTask extends AsyncTask<Object, Void, Home> {
	private Handler _handler = new Handler();
	Activity _activity;
	boolean forcefullyRefresh;
	boolean showingSavedState;
	CustomProgressDialog _progressDialog;
	ICustomFragment fragment;

	public HomeTask(ICustomFragment fragment, Activity activity, boolean forcefullyRefresh) {
		super();
		this.fragment=fragment;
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
					temp = HomeParser.fetchHomeImages(_activity);
				} else {
					temp = HomeParser.fetchSavedState(_activity);
					// Set before the emptiness check, so it stays true only when saved images
					// exist and are returned as they are.
					showingSavedState = true;
					if (temp.homeImgsVector.isEmpty()) {
						showingSavedState = false;
						temp = HomeParser.fetchHomeImages(_activity);
					}
				}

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
		_progressDialog = new CustomProgressDialog(_activity, false);
		_progressDialog.show();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Home home) {
		// Dismissal errors are swallowed so a failure to close the dialog cannot stop the result
		// from reaching the fragment.
		try {
			_progressDialog.dismiss();
			_progressDialog = null;
		} catch (Exception ex) {
		}
		if (!_activity.isFinishing()) {
			fragment.reloadFragment(home);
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
