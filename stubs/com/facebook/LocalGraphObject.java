// Stand-in for the Facebook Android SDK 3 (com.facebook): signs in one local stand-in user, no network.
package com.facebook;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Graph object made locally: the stand-in user or a post result.
 */
class LocalGraphObject implements GraphUser {
	static final String USER_ID = "100000000000001";
	static final String USER_NAME = "Stand-in User";

	private final JSONObject json;

	LocalGraphObject(JSONObject json) {
		this.json = json;
	}

	/**
	 * Returns the one local stand-in user.
	 */
	static LocalGraphObject standInUser() {
		try {
			return new LocalGraphObject(new JSONObject().put("id", USER_ID).put("name", USER_NAME).put("gender", "male"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public JSONObject getInnerJSONObject() {
		return json;
	}

	@Override
	public Object getProperty(String propertyName) {
		return json.opt(propertyName);
	}

	@Override
	public String getId() {
		return json.optString("id", null);
	}

	@Override
	public String getName() {
		return json.optString("name", null);
	}
}
