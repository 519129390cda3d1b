/*
 * Loads fashion photo categories into a Fashion whose map goes from category name to photos,
 * either from the network or from the cached copy. fetchFashions checks connectivity, downloads
 * from the URL built from RequestURL.FASHION_URL, parses the text, and then stores it under
 * JSON_DB_KEY. fetchSavedState parses that stored text again. Both paths catch failures and show
 * an invalid-response toast instead of throwing.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Fashion;
import com.bradato.model.Photo;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FashionParser {
	private static final String JSON_DB_KEY = "Fashion_JSON";
	private static String TAG = "Fashion Parser";

	/**
	 * Returns null when offline, after a toast. Otherwise it returns a Fashion that may be empty
	 * or partly filled if reading or parsing failed.
	 */
	public static Fashion fetchFashions(Activity context) {
		Fashion fashion = null;

		if (!CommonUtil.isInternetConnectionAvailable(context)) {
			CommonUtil.showShortToast(context, CommonUtil.loadStringResource(context, R.string.no_internet_available));
		} else {
			String tempStr = CommonUtil.formatMessage(RequestURL.FASHION_URL);
			LogHelper.handleLog(Log.DEBUG, TAG, "**************" + tempStr);
			fashion = new Fashion();
			// The map must exist before parsing because parseJson fills it in place.
			fashion.map = new HashMap<String, Vector<Photo>>();
			try {
				tempStr = CommonUtil.readUrlResponse(tempStr);
				parseJson(context, tempStr, fashion);

				// Saving happens only after parsing returns, so malformed JSON is not cached.
				GeneralDAO.saveJSON (JSON_DB_KEY, tempStr);
			} catch ( Exception e ) {
				CommonUtil.showShortToast(context, CommonUtil.loadStringResource(context, R.string.invalid_response));
				e.printStackTrace ();
			}
		}

		return fashion;
	}

	/**
	 * Never returns null: with nothing cached, or after a caught parse error, the caller gets an
	 * empty or partial map.
	 */
	public static Fashion fetchSavedState(Activity context) {
		String savedJSON = GeneralDAO.fetchJSON(JSON_DB_KEY);
		Fashion fashion = new Fashion();
		fashion.map = new HashMap<String, Vector<Photo>>();

		if (!CommonUtil.isEmptyString(savedJSON)) {
			try {
				parseJson(context, savedJSON, fashion);
			} catch (Exception e) {
				CommonUtil.showShortToast(context, CommonUtil.loadStringResource(context, R.string.invalid_response));
				e.printStackTrace();
			}
		}

		return fashion;
	}

	/**
	 * Errors are thrown to the caller, which shows them as a toast; the map may then be partial.
	 */
	private static void parseJson(Activity context, String tempStr, Fashion fashion) throws JSONException {
		JSONObject obj = new JSONObject(tempStr);
		if (obj.has("categories")) {
			// obj now points at the nested object, so "style" and "category" are both read from
			// inside "categories".
			obj = obj.getJSONObject("categories");
			if (obj.has("style")) {
				fashion.style = obj.getInt("style");
			}
			// extractCategories requires a "category" array inside "categories"; without one it
			// throws JSONException.
			extractCategories(obj, fashion.map);
		}
	}


	private static void extractCategories(JSONObject obj, HashMap<String, Vector<Photo>> photoMap)
			throws JSONException {
		JSONArray objArray = obj.getJSONArray("category");
		int length = objArray.length();
		for (int index = 0; index < length; ++index) {
			JSONObject jsonObject = objArray.getJSONObject(index);
			// Categories without a name are skipped. A repeated name replaces the earlier
			// category's photos.
			if (jsonObject.has("name")) {
				photoMap.put(jsonObject.getString("name"), extractCategoryFashionItems(jsonObject, photoMap));
			}
		}
	}

	private static Vector<Photo> extractCategoryFashionItems(JSONObject obj, HashMap<String, Vector<Photo>> photoMap)
			throws JSONException {
		Vector<Photo> items = new Vector<Photo>();
		// Each category needs an "image" array, and each image needs thumburl, title and fullurl;
		// fullurl is stored as photourl.
		JSONArray objArray = obj.getJSONArray("image");
		int size = objArray.length();
		for (int index = 0; index < size; ++index) {

			JSONObject jsonObject = objArray.getJSONObject(index);
			Photo tempItemObj = new Photo();
			tempItemObj.thumburl = jsonObject.getString("thumburl");
			tempItemObj.title = jsonObject.getString("title");
			LogHelper.handleLog(Log.DEBUG, TAG, "***tempItemObj.title ***********" + tempItemObj.title);
			tempItemObj.photourl = jsonObject.getString("fullurl");
			items.add(tempItemObj);
		}

		return items;
	}
}
