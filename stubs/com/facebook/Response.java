// Stand-in for the Facebook Android SDK 3 (com.facebook): signs in one local stand-in user, no network.
package com.facebook;

import com.facebook.model.GraphObject;

/**
 * The result of a Graph request: a Graph object or an error.
 */
public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	/**
	 * Returns the object answered, or null on error.
	 */
	public GraphObject getGraphObject() {
		return graphObject;
	}

	/**
	 * Returns the error, or null on success.
	 */
	public FacebookRequestError getError() {
		return error;
	}
}
