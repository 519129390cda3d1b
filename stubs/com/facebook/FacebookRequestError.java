// Stand-in for the Facebook Android SDK 3 (com.facebook): signs in one local stand-in user, no network.
package com.facebook;

/**
 * The error of a failed Graph request.
 */
public class FacebookRequestError {
	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Returns the message describing the error.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}
}
