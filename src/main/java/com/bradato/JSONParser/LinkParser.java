/*
 * Rebuilds the link list for one icon from JSON cached under a key made from that icon's id.
 * fetchSavedState reads the cached text, parseJson turns it into a root object, and extractLinks
 * maps each element of the "link" array to a Link in array order. An empty cache gives an empty
 * vector. Malformed JSON or a missing field throws to the caller.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Link;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkParser {

	public static Vector<Link> fetchSavedState(Activity context, int iconID) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON("Links_JSON_"+String.valueOf(iconID));
		Vector<Link> items = new Vector<Link>();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON, items);
		}
		return items;
	}


	/******************************Parse Json**********************************/


	private static void parseJson(Activity context, String tempStr, Vector<Link> items) throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		extractLinks(obj, items);
	}

	/******************************JSON node Extraction**********************************/

	private static void extractLinks(JSONObject obj, Vector<Link> items) throws JSONException {
		// The key "link" is required: getJSONArray throws JSONException when it is absent.
		JSONArray objArray = obj.getJSONArray("link");
		int size = objArray.length();
		for(int i=0;i<size;i++){
			JSONObject jsonObject = objArray.getJSONObject(i);
			Link tempObj = new Link();
			tempObj.name = jsonObject.getString("name");
			if(jsonObject.getString("url").startsWith("http"))
				tempObj.url = jsonObject.getString("url");
			else
				tempObj.url = "http://" + jsonObject.getString("url");				
			items.add(tempObj);
		}

	}
}
