package com.bradato.externalapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.android.Facebook;

/**
 * Keeps the Facebook session (access token and its expiry) in the app's preferences, where
 * logout clears it with the rest.
 */
public class SessionStore {
	private static final String TOKEN = "facebook_access_token";
	private static final String EXPIRES = "facebook_access_expires";

	/**
	 * Only static use; no instances.
	 */
	private SessionStore() {
	}

	/**
	 * Looks up the session saved for session's app.
	 * 
	 * @return true if a saved access token exists that has not expired (an expiry of 0 never
	 *         expires)
	 */
	public static boolean restore(Facebook session, Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String token = prefs.getString(TOKEN, null);
		// An absent expiry reads as 0, which counts as never expiring; both sides of the
		// comparison are in milliseconds since the epoch.
		long expires = prefs.getLong(EXPIRES, 0);
		// The Facebook API in use takes no token from outside, so only the saved state is
		// checked; authorize still signs the user in.
		return token != null
				&& (expires == 0 || System.currentTimeMillis() < expires);
	}
}
