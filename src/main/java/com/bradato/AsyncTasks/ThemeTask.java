/*
 * Loads a Theme for HomeActivity off the main thread, choosing between the copy saved by
 * ThemeParser and a network fetch, and passes the result to loadThemes. onPreExecute shows a
 * progress dialog that onPostExecute dismisses. doInBackground sets showingSavedState, and
 * onPostExecute reads it to decide whether to start a plain thread that fetches fresh details
 * after saved data is on screen. Any exception produces an empty Theme and a toast.
 */
package com.bradato.AsyncTasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.bradato.JSONParser.ThemeParser;
import com.bradato.activity.HomeActivity;
import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Theme;

public class ThemeTask extends AsyncTask<Object, Void, Theme> {

	HomeActivity _activity;
	boolean forcefullyRefresh;
	boolean showingSavedState;
	CustomProgressDialog _progressDialog;
	/**
	 * Handler() binds to the looper of the thread that constructs the task, so toasts requested
	 * from doInBackground are posted back to that thread.
	 */
	private Handler _handler = new Handler();

	public ThemeTask(HomeActivity activity, boolean forcefullyRefresh) {
		this._activity = activity;
		this.forcefullyRefresh = forcefullyRefresh;
	}

	@Override
	protected Theme doInBackground(Object... arg0) {
		
		LogHelper.handleLog(Log.DEBUG,
				"******************************ThemeTask - -doInBackground**",
				"*****************************");
		Theme temp;

		try {
			if (!CommonUtil.isInternetConnectionAvailable(_activity)) {
				CommonUtil.showShortToastInHandler(_handler, _activity,
						CommonUtil.loadStringResource(_activity,
								R.string.no_internet_available));
				// Offline, the saved copy is shown with showingSavedState false, so onPostExecute
				// starts no refresh thread.
				showingSavedState = false;
				temp = ThemeParser.fetchSavedState(_activity);
			} else {
				// A forced refresh calls fetchThemeDetails first and returns the saved copy at
				// once if that fetch has no items. Otherwise control falls through and the saved
				// copy is read again below, so showingSavedState can end up true after a forced
				// refresh.
				if (forcefullyRefresh) {
					showingSavedState = false;
					if (ThemeParser.fetchThemeDetails(_activity).item
							.isEmpty()) {
						temp = ThemeParser.fetchSavedState(_activity);
						return temp;
					}

				}
				temp = ThemeParser.fetchSavedState(_activity);

				if (temp.item.isEmpty()) {
					showingSavedState = false;
					temp = ThemeParser.fetchThemeDetails(_activity);
				} else {
					showingSavedState = true;
				}
			}
		} catch (Exception e) {
			CommonUtil.showShortToastInHandler(_handler, _activity,
					CommonUtil.loadStringResource(_activity,
							R.string.invalid_response));
			e.printStackTrace();
			temp = new Theme();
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
	protected void onPostExecute(Theme theme) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************ThemeTask - -onPostExecute**",
				"*****************************");
		_progressDialog.dismiss();
		_progressDialog = null;
		if (!_activity.isFinishing()) {
			_activity.loadThemes(theme);

			// The thread ignores the Theme returned by fetchThemeDetails, so the screen is not
			// updated from it.
			if (showingSavedState) {
				// fetching data in background
				Thread t = new Thread() {
					@Override
					public void run() {
						try {
							ThemeParser.fetchThemeDetails(_activity);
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
