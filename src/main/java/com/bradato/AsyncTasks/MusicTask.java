/*
 * Loads the music list off the UI thread behind a progress dialog and passes it to the home
 * activity's loadMusic. Offline it uses the saved copy, and a forced refresh goes to the network.
 * Otherwise it prefers the saved copy, falling back to the network when that holds zero songs.
 * showingSavedState carries from doInBackground to onPostExecute, which starts a plain thread to
 * refetch music after saved data is shown; that fetch's result is not passed back here. Exceptions
 * show a toast and deliver an empty Musics.
 */
package com.bradato.AsyncTasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.bradato.JSONParser.MusicParser;
import com.bradato.activity.HomeActivity;
import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Musics;

public class MusicTask extends AsyncTask<Object, Void, Musics> {
	private Handler _handler = new Handler();
	HomeActivity _activity;
	boolean forcefullyRefresh;
	boolean showingSavedState;
	CustomProgressDialog _progressDialog;

	public MusicTask(HomeActivity activity, boolean forcefullyRefresh) {
		super();
		_activity = activity;
		this.forcefullyRefresh = forcefullyRefresh;
	}

	@Override
	protected Musics doInBackground(Object... args) {

		LogHelper.handleLog(Log.DEBUG,
						"******************************MusicTask - -doInBackground**",
						"*****************************");

		Musics temp;

		try{

			if (!CommonUtil.isInternetConnectionAvailable(_activity)) {
				CommonUtil.showShortToastInHandler(
						_handler,
						_activity,
						CommonUtil.loadStringResource(_activity,
								R.string.no_internet_available));
				showingSavedState = false;
				temp = MusicParser.fetchSavedState(_activity);
			} else {
				if (forcefullyRefresh) {
					showingSavedState = false;
					temp = MusicParser.fetchMusic(_activity);
				} else {

					temp = MusicParser.fetchSavedState(_activity);
					showingSavedState = true;
					// Emptiness is judged by songCount rather than a list, so a saved copy with a
					// count of 0 triggers a network fetch and no later refresh.
					if (temp.songCount == 0) {
						showingSavedState = false;
						temp = MusicParser.fetchMusic(_activity);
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
			temp = new Musics();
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
	protected void onPostExecute(Musics music) { 

		LogHelper.handleLog(Log.DEBUG,
				"******************************MusicTask - -onPostExecute**",
				"*****************************");

		try{    	
			// Wrapped so that a failed dismissal does not block loadMusic below.
			_progressDialog.dismiss();
			_progressDialog = null;
		}catch (Exception ex) {
		}


		if (!_activity.isFinishing()) {
			_activity.loadMusic(music);
			if (showingSavedState == true) {
				Thread t = new Thread() {
					public void run() {
						try {
							MusicParser.fetchMusic(_activity);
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
