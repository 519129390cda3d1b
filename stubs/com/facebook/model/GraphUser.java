// Stand-in for the Facebook Android SDK 3 (com.facebook): signs in one local stand-in user, no network.
package com.facebook.model;

/**
 * A Graph API user.
 */
public interface GraphUser extends GraphObject {

	/**
	 * Returns the user id.
	 */
	String getId();

	/**
	 * Returns the user's full name.
	 */
	String getName();
}
