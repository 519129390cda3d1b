// Stand-in for the Facebook Android SDK 3 (com.facebook): signs in one local stand-in user, no network.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A Graph API object backed by JSON.
 */
public interface GraphObject {

	/**
	 * Returns the JSON this object wraps.
	 */
	JSONObject getInnerJSONObject();

	/**
	 * Returns the named property, or null when absent.
	 */
	Object getProperty(String propertyName);
}
