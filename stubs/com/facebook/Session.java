// Stand-in for the Facebook Android SDK 3 (com.facebook): signs in one local stand-in user, no network.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/**
 * A sign-in session. Opening one signs in the local stand-in user at once, with no login screen.
 */
public class Session {
	private static Session activeSession;

	private final boolean opened;

	private Session(boolean opened) {
		this.opened = opened;
	}

	/**
	 * Returns the active session, or a closed one when none was opened.
	 */
	public static Session getActiveSession() {
		Session session = activeSession;
		return session != null ? session : new Session(false);
	}

	/**
	 * Opens the active session and reports OPENED to callback on the main looper.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// Unlike the SDK, activity and allowLoginUI are ignored: no login screen is shown and the
		// session opens at once.
		return open(callback);
	}

	/**
	 * Opens the active session for a fragment and reports OPENED to callback on the main looper.
	 */
	public static Session openActiveSession(Context context, Fragment fragment, boolean allowLoginUI,
			StatusCallback callback) {
		return open(callback);
	}

	private static Session open(final StatusCallback callback) {
		final Session session = new Session(true);
		activeSession = session;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.call(session, SessionState.OPENED, null);
				}
			});
		}
		return session;
	}

	/**
	 * Takes a login activity result. No login activity is used, so nothing is pending.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Tells whether the session is open.
	 */
	public boolean isOpened() {
		return opened;
	}

	/**
	 * Told when a session changes state.
	 */
	public interface StatusCallback {

		/**
		 * The session reached state; exception is null unless opening failed.
		 */
		void call(Session session, SessionState state, Exception exception);
	}
}
