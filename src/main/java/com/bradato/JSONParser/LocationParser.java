/*
 * Rebuilds the location list for one icon from cached JSON and maps each element of the "location"
 * array to a Location. fetchSavedState reads the cache, parseJson builds the root object, and
 * extractLocations copies the fields. Every field read is required, so one missing key makes
 * getString throw and no list is returned. An empty cache gives an empty vector.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.Location;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationParser {
	private static String TAG = "Location Parser";

	public static Vector<Location> fetchSavedState(Activity context, int iconId) throws Exception {
		// The id is appended with no separator, so icon id 7 reads the key "Location_JSON7".
		String savedJSON = GeneralDAO.fetchJSON("Location_JSON".concat(String.valueOf(iconId)));
		Vector<Location> items = new Vector<Location>();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON, items);
		}
		return items;
	}


	/******************************Parse Json**********************************/

	private static void parseJson(Activity context, String tempStr, Vector<Location> items) throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		extractLocations(obj, items);
	}

	/******************************JSON node Extraction**********************************/

	private static void extractLocations(JSONObject obj, Vector<Location> items) throws JSONException {
		JSONArray objArray = obj.getJSONArray("location");
		int size = objArray.length();
		for(int i=0;i<size;i++){
			JSONObject jsonObject = objArray.getJSONObject(i);
			Location tempObj = new Location();
			tempObj.name = jsonObject.getString("name");
			tempObj.address = jsonObject.getString("address");
			tempObj.city = jsonObject.getString("city");
			tempObj.state = jsonObject.getString("state");
			tempObj.country = jsonObject.getString("country");
			tempObj.latitude = jsonObject.getString("latitude");
			tempObj.longitude = jsonObject.getString("longitude");
			tempObj.phoneno = jsonObject.getString("phoneno");
			LogHelper.handleLog(Log.DEBUG, TAG,"**phone number is ***********"+tempObj.address);
			// Only the text field goes through CommonUtil.decodeXMLString. The other fields are
			// stored as they appear in the JSON.
			tempObj.text = CommonUtil.decodeXMLString(jsonObject.getString("text"));
			if(jsonObject.getString("url").startsWith("http"))
				tempObj.url = jsonObject.getString("url");
			else
				tempObj.url = "http://" + jsonObject.getString("url");
			tempObj.icon = jsonObject.getString("icon");
			tempObj.detailimg = jsonObject.getString("detailimg");
			tempObj.opentaburl = jsonObject.getString("opentaburl");
			tempObj.postalcode = jsonObject.getString("postalcode");
			// Locations are appended in the order they appear in the array.
			items.add(tempObj);
		}

	}
}
