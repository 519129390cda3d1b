/*
 * Fetches ad configuration JSON from AD_REQUEST_URL, fills an AdDetail with the ad network fields
 * and banner list, and stores the raw response under JSON_DB_KEY through GeneralDAO.
 * fetchSavedState parses that stored string instead and returns an empty AdDetail when nothing is
 * saved. Both paths share parseJson and extractJson, so live and saved data must have the same
 * layout.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.AdDetail;
import com.bradato.model.BannerImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdParser {

	private static String TAG = "AdParser";

	private static String JSON_DB_KEY = "AdParser_JSON_";

	public static AdDetail fetchAds(Activity context) throws Exception {
		String tempStr = CommonUtil.formatMessage(RequestURL.AD_REQUEST_URL);
		LogHelper.handleLog(Log.DEBUG,
				TAG,
				"*****AdParser*****AD_REQUEST_URL***"
						+ tempStr);

		AdDetail adDetail = new AdDetail();
		tempStr = CommonUtil.readUrlResponse(tempStr);
		parseJson(context, tempStr, adDetail);

		// The response is stored only after parseJson succeeds, so a response that fails to parse
		// throws before it can replace the saved copy.
		GeneralDAO.saveJSON(JSON_DB_KEY, tempStr);
		return adDetail;
	}

	public static AdDetail fetchSavedState(Activity context) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON(JSON_DB_KEY);
		AdDetail adDetail = new AdDetail();

		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON, adDetail);
		}
		return adDetail;
	}

	private static void parseJson(Activity context, String tempStr, AdDetail adDetail)
			throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		extractJson(obj, adDetail);
	}

	private static void extractJson(JSONObject obj, AdDetail adDetail)
			throws JSONException {
		// Without an adnetwork object, adDetail keeps its defaults. Once it is present, typecode,
		// bannerposition, type and banners are all required, and a missing one throws
		// JSONException.
		if (obj.has("adnetwork")) {
			JSONObject jsonObject = obj.getJSONObject("adnetwork");
			adDetail.typecode = jsonObject.getString("typecode");
			adDetail.bannerposition = jsonObject
					.getString("bannerposition");
			adDetail.type = jsonObject.getString("type");

			JSONArray array = jsonObject.getJSONArray("banners");
			int size = array.length();
			// Each banner needs title, link and image, and is appended to the banners list that
			// AdDetail already holds.
			for (int i = 0; i < size; i++) {
				JSONObject bannerObject = array.getJSONObject(i);
				BannerImage tempObj = new BannerImage();
				tempObj.title = bannerObject.getString("title");
				tempObj.link = bannerObject.getString("link");
				tempObj.image = bannerObject.getString("image");
				adDetail.banners.add(tempObj);
			}
		}
	}
}
