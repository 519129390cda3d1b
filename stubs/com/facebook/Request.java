// Stand-in for the Facebook Android SDK 3 (com.facebook): signs in one local stand-in user, no network.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph request, answered locally: "me" gives the stand-in user, any other path gives a new
 * object id. A session that is not open gives an error.
 */
public class Request {
	private static int lastPostId;

	private final Session session;
	private final String graphPath;
	private final Callback callback;

	/**
	 * parameters and httpMethod are ignored here; the real SDK sends them with the request.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	/**
	 * Makes a request for the signed-in user that hands it to callback.
	 */
	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(Response response) {
				if (callback != null) {
					callback.onCompleted((GraphUser) response.getGraphObject(), response);
				}
			}
		});
	}

	/**
	 * Asks for the signed-in user in the background and hands it to callback on the main thread.
	 */
	public static RequestAsyncTask executeMeRequestAsync(Session session, GraphUserCallback callback) {
		return newMeRequest(session, callback).executeAsync();
	}

	/**
	 * Runs this request on the calling thread, calls the callback there and returns the response.
	 */
	public Response executeAndWait() {
		Response response = run();
		complete(response);
		return response;
	}

	/**
	 * Runs this request in the background and calls the callback on the main thread.
	 */
	public RequestAsyncTask executeAsync() {
		RequestAsyncTask task = new RequestAsyncTask(this);
		task.execute();
		return task;
	}

	/**
	 * Answers this request.
	 */
	Response run() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("The session is not open."));
		}
		if ("me".equals(graphPath)) {
			return new Response(LocalGraphObject.standInUser(), null);
		}
		try {
			// Any other path gets a made-up id without a network call, unlike the SDK.
			String id = LocalGraphObject.USER_ID + "_" + nextPostId();
			return new Response(new LocalGraphObject(new JSONObject().put("id", id)), null);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}

	private static synchronized int nextPostId() {
		return ++lastPostId;
	}

	/**
	 * Hands response to the callback, if any.
	 */
	void complete(Response response) {
		if (callback != null) {
			callback.onCompleted(response);
		}
	}

	/**
	 * Told when a request completes.
	 */
	public interface Callback {

		/**
		 * The request completed with response.
		 */
		void onCompleted(Response response);
	}

	/**
	 * Told when a "me" request completes.
	 */
	public interface GraphUserCallback {

		/**
		 * The request completed; user is null on error.
		 */
		void onCompleted(GraphUser user, Response response);
	}
}
