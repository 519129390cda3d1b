/*
 * Reads the album list cached under "Discography_JSON" and turns each entry of albums.album into a
 * Discography object. An empty cache gives an empty vector.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Discography;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscographyParser {
	public static Vector<Discography> fetchSavedState(Activity context)
			throws Exception {
		String savedJSON = GeneralDAO
				.fetchJSON("Discography_JSON");
		Vector<Discography> items = new Vector<Discography>();
		if(!CommonUtil.isEmptyString(savedJSON)) parseJson(context, savedJSON, items);
		return items;
	}

	private static void parseJson(Activity context, String tempStr,
			Vector<Discography> items) throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		extractItems(obj, items);
	}

	private static void extractItems(JSONObject obj, Vector<Discography> items)
			throws JSONException {
		// Both the "albums" object and its "album" array must exist; if either is missing,
		// JSONException reaches the caller of fetchSavedState.
		JSONObject tempObj = obj.getJSONObject("albums");
		JSONArray objArray = tempObj.getJSONArray("album");
		int size = objArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = objArray.getJSONObject(i);
			Discography tempItemObj = new Discography();
			// Description, name and label are XML-decoded; the store link, image and year are kept
			// as raw strings.
			tempItemObj.desc = CommonUtil.decodeXMLString(jsonObject.getString("desc"));
			tempItemObj.itunesurl = jsonObject.getString("itunesurl");
			tempItemObj.name = CommonUtil.decodeXMLString(jsonObject.getString("name"));
			tempItemObj.img = jsonObject.getString("img");
			tempItemObj.year = jsonObject.getString("year");
			tempItemObj.label = CommonUtil.decodeXMLString(jsonObject.getString("label"));
			items.add(tempItemObj);
		}
	}
}
