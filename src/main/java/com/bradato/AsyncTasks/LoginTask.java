/*
 * Checks login details against the server off the UI thread behind a progress dialog and reports a
 * Boolean to the login activity's checkLogin. A missing connection, a non-empty response from
 * validLoginDetail, or any exception each yield false and show a toast.
 */
package com.bradato.AsyncTasks;

import android.os.AsyncTask;
import android.os.Handler;

import com.bradato.JSONParser.CommonParser;
import com.bradato.activity.LoginActivity;
import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.mobilepilot.R;

public class LoginTask extends AsyncTask<Object, Void, Boolean> {
	private Handler _handler = new Handler();
	LoginActivity _activity;
	CustomProgressDialog _progressDialog;
	String strUsername, strPwd, strAppCode;

	public LoginTask(LoginActivity activity, String strUsername, String strPwd,
			String strAppCode) {

		super();
		_activity = activity;
		this.strAppCode = strAppCode;
		this.strPwd = strPwd;
		this.strUsername = strUsername;
	}

	@Override
	protected Boolean doInBackground(Object... args) {
		Boolean temp;
		try {
			if (!CommonUtil.isInternetConnectionAvailable(_activity)) {
				CommonUtil.showShortToastInHandler(
						_handler,
						_activity,
						CommonUtil.loadStringResource(_activity,
								R.string.no_internet_available));
				temp = false;
			} else {
				String tempResponse = CommonParser.validLoginDetail(
						strUsername, strPwd, strAppCode, _activity);
				// An empty response string means success. Any other text is treated as the error
				// message and shown as the toast, and the result is false.
				temp = CommonUtil.isEmptyString(tempResponse);
				if (temp == false) {
					CommonUtil.showShortToastInHandler(_handler, _activity,
							tempResponse);
				}
			}
		} catch (Exception e) {
			CommonUtil.showShortToastInHandler(
					_handler,
					_activity,
					CommonUtil.loadStringResource(_activity,
							R.string.invalid_response));
			e.printStackTrace();
			temp = false;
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
	protected void onPostExecute(Boolean login) {
		_progressDialog.dismiss();
		_progressDialog = null;
		if (!_activity.isFinishing()) {
			// The dialog is dismissed first, so it is closed even when the activity is finishing
			// and checkLogin is skipped.
			_activity.checkLogin(login);
		}

	}
}
