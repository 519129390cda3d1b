// Stand-in for the Facebook Android SDK 3 (com.facebook): signs in one local stand-in user, no network.
package com.facebook;

/**
 * The HTTP method of a Graph request.
 */
public enum HttpMethod {
	/**
	 * The SDK also has DELETE.
	 */
	GET, POST
}
