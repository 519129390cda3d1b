// Stand-in for the Facebook Android SDK 3 (com.facebook): signs in one local stand-in user, no network.
package com.facebook;

/**
 * The states a Session reports to its callback.
 */
public enum SessionState {
	/**
	 * Only two of the SDK's states exist here.
	 */
	OPENED, CLOSED
}
