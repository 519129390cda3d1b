// Stand-in for the Twitter sign-in and posting service: signs in one local stand-in user, no network.
package com.bradato.externalapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A Twitter client. authorize() signs in the local stand-in user on the next main-looper turn and
 * then reports onComplete; updateStatus() only logs the status.
 */
public class TwitterApp {
	private static final String LOG_TAG = "TwitterApp";
	private static final String STAND_IN_USERNAME = "standinuser";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private TwDialogListener listener;
	private volatile String accessToken;
	private volatile String username = "";

	public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
	}

	/**
	 * Sets the listener told how sign-in ended.
	 */
	public void setListener(TwDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the signed-in user's name, or "" before sign-in.
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Tells whether a user is signed in.
	 */
	public boolean hasAccessToken() {
		return accessToken != null;
	}

	/**
	 * Signs in the stand-in user on the main looper, then calls the listener's onComplete.
	 */
	public void authorize() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				accessToken = "stand-in-token";
				username = STAND_IN_USERNAME;
				if (listener != null) {
					listener.onComplete(username);
				}
			}
		});
	}

	/**
	 * Posts status for the signed-in user; here it is only logged. Throws when not signed in.
	 */
	public void updateStatus(String status) throws Exception {
		if (accessToken == null) {
			throw new IllegalStateException("Not signed in to Twitter.");
		}
		Log.d(LOG_TAG, "status posted: " + status);
	}

	/**
	 * Told how sign-in ended.
	 */
	public interface TwDialogListener {

		/**
		 * Sign-in succeeded; value is the user name.
		 */
		void onComplete(String value);

		/**
		 * Sign-in failed; value describes why.
		 */
		void onError(String value);
	}
}
