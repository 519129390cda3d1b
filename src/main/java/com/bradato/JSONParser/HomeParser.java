/*
 * Fills a Home with its layer and background settings and its list of image URLs, from the network
 * or from the cached copy. fetchHomeImages downloads from the URL built from
 * RequestURL.GET_HOME_URL and parses it, then stores the raw text under JSON_DB_KEY.
 * fetchSavedState parses that cached text. Both paths use parseJson and let exceptions reach the
 * caller.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.Home;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeParser {
	private static String TAG = "Home Parser";
	private static String JSON_DB_KEY = "Home_JSON";

	/**
	 * Makes no connectivity check. If reading or parsing fails, the exception propagates before
	 * saveJSON runs, so the old cache is kept.
	 */
	public static Home fetchHomeImages(Activity context  ) throws Exception {
		Home home = new Home();
		String tempStr = CommonUtil.formatMessage(RequestURL.GET_HOME_URL);
		LogHelper.handleLog(Log.DEBUG, TAG, "**************" + tempStr);
		tempStr = CommonUtil.readUrlResponse(tempStr);
		LogHelper.handleLog(Log.DEBUG, TAG, "Response is **************" + tempStr);
		parseJson(context, tempStr, home);

		GeneralDAO.saveJSON(JSON_DB_KEY, tempStr);

		return home;
	}

	public static Home fetchSavedState(Activity context) throws Exception {
		Home home = new Home();

		String savedJSON = GeneralDAO.fetchJSON(JSON_DB_KEY);

		// Returns an empty Home when nothing is cached.
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON, home);
		}

		return home;
	}

	private static void parseJson(Activity context, String tempStr, Home home) throws JSONException {
		JSONObject obj = new JSONObject(tempStr);
		if (obj.has("home")) {
			obj = obj.getJSONObject("home");
			// toplayer, backgroundtype and fixedbackground are optional and stay at their defaults
			// when absent.
			if (obj.has("toplayer")) {
				home.toplayer = obj.getString("toplayer");
			}
			if (obj.has("backgroundtype")) {
				home.backgroundtype = obj.getString("backgroundtype");
			}
			if (obj.has("fixedbackground")) {
				home.fixedbackground = obj.getString("fixedbackground");
			}

			// The "img" array is required whenever "home" is present. Its URLs are appended to the
			// Home's existing homeImgsVector.
			extractImages(obj.getJSONArray("img"), home.homeImgsVector);
		}
	}

	private static void extractImages(JSONArray array, Vector<String> items) throws JSONException {
		int size = array.length();
		for (int index = 0; index < size; ++index) {
			JSONObject obj = array.getJSONObject(index);
			// Each image entry must have a "url" key, or the parse throws.
			items.add(obj.getString("url"));
		}
	}

}
