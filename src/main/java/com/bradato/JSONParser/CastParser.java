/*
 * Rebuilds the list of Cast members from the JSON saved under Cast_JSON and returns an empty
 * Vector when nothing is stored. parseJson and extractItems read the cast array, and any missing
 * key aborts the parse.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Cast;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CastParser {

	private static String TAG = "Cast Parser";

	public static Vector<Cast> fetchSavedState(Activity context) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON("Cast_JSON");
		Vector<Cast> items = new Vector<Cast>();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON, items);
		}
		return items;
	}

	private static void parseJson(Activity context, String tempStr, Vector<Cast> items)
			throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		extractItems(obj, items);
	}

	private static void extractItems(JSONObject obj, Vector<Cast> items)
			throws JSONException {
		// A saved string with no cast array throws JSONException, which fetchSavedState passes on
		// to its caller.
		JSONArray objArray = obj.getJSONArray("cast");
		int size = objArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = objArray.getJSONObject(i);
			Cast tempItemObj = new Cast();
			
			// name, character and text go through decodeXMLString, but img is kept exactly as
			// stored.
			tempItemObj.name = CommonUtil.decodeXMLString(jsonObject.getString("name"));
			tempItemObj.character = CommonUtil.decodeXMLString(jsonObject.getString("character"));
			tempItemObj.text = CommonUtil.decodeXMLString(jsonObject.getString("text"));
			tempItemObj.img = jsonObject.getString("img");
			
			items.add(tempItemObj);
		}
	}
}
