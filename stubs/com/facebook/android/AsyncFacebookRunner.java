// Stand-in for the Facebook Android SDK legacy API (com.facebook.android): signs in one local stand-in user, no network.
package com.facebook.android;

/**
 * Runs Facebook requests in the background. Nothing is run through it here.
 */
public class AsyncFacebookRunner {
	private final Facebook facebook;

	/**
	 * Unlike the SDK class, this one offers no request methods.
	 */
	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}
}
