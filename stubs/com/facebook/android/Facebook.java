// Stand-in for the Facebook Android SDK legacy API (com.facebook.android): signs in one local stand-in user, no network.
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Facebook client. authorize() signs in the local stand-in user at once; request() then answers
 * locally: "me" gives the user's JSON, any other path gives a new object id.
 */
public class Facebook {
	private static final String USER_ID = "100000000000001";
	private static int lastPostId;

	private final String appId;
	private volatile String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * Signs in the stand-in user and reports onComplete to listener on the main looper.
	 */
	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		// Unlike the SDK, activity and permissions are ignored and no login dialog is shown; the
		// listener only ever gets onComplete.
		accessToken = "stand-in-token-" + appId;
		final Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "0");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/**
	 * Answers a GET of graphPath. Throws IOException when not signed in.
	 */
	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * Answers a request of graphPath. Throws IOException when not signed in.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		if (accessToken == null) {
			throw new IOException("Not signed in to Facebook.");
		}
		try {
			if ("me".equals(graphPath)) {
				return new JSONObject().put("id", USER_ID).put("name", "Stand-in User").put("gender", "male").toString();
			}
			return new JSONObject().put("id", USER_ID + "_" + nextPostId()).toString();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static synchronized int nextPostId() {
		return ++lastPostId;
	}

	/**
	 * Told how the login dialog ended.
	 */
	public interface DialogListener {

		/**
		 * Sign-in succeeded; values holds the access token.
		 */
		void onComplete(Bundle values);

		/**
		 * Facebook reported an error.
		 */
		void onFacebookError(FacebookError e);

		/**
		 * The dialog failed.
		 */
		void onError(DialogError e);

		/**
		 * The user cancelled.
		 */
		void onCancel();
	}
}
