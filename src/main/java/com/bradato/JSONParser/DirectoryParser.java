/*
 * Rebuilds a directory from JSON cached per icon and groups its entries by group name.
 * fetchSavedState reads the cache, parseJson parses it, extractGroupData walks the "group" array,
 * and extractGroup turns one group's "item" array into Directory objects. An empty cache gives an
 * empty map.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.Directory;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryParser {
	public static HashMap<String, Vector<Directory>> fetchSavedState(Activity context, int iconId)
			throws Exception {
		// The icon id follows an underscore, so icon 3 reads "Directory_JSON_3".
		String savedJSON = GeneralDAO.fetchJSON("Directory_JSON_" + iconId);
		LogHelper.handleLog(Log.DEBUG, "TAG", "DICERTORY2:" + savedJSON);
		HashMap<String, Vector<Directory>> map = new HashMap<String, Vector<Directory>>();
		if(!CommonUtil.isEmptyString(savedJSON)) parseJson(context, savedJSON, map);
		return map;
	}

	private static void parseJson(Activity context, String tempStr,
			HashMap<String, Vector<Directory>> map) throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		extractGroupData(obj, map);
	}

	private static void extractGroupData(JSONObject obj,
			HashMap<String, Vector<Directory>> map) throws JSONException {
		// "group" is required: cached data without it throws JSONException, whereas a group
		// without "item" just maps to an empty vector.
		JSONArray objArray = obj.getJSONArray("group");
		int size = objArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = objArray.getJSONObject(i);
			// Groups with the same name overwrite each other, so only the last one is kept. The
			// HashMap does not keep the order of the groups.
			map.put(jsonObject.getString("name"), extractGroup(jsonObject));
		}
	}

	private static Vector<Directory> extractGroup(JSONObject obj)
			throws JSONException {
		Vector<Directory> vector = new Vector<Directory>();
		if (obj.has("item")) {
			JSONArray tempArray = obj.getJSONArray("item");
			int size = tempArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = tempArray.getJSONObject(i);
				Directory tempObj = new Directory();
				// Title and text are XML-decoded, while subtext and image URL are stored raw;
				// "imgurl" goes into the field image.
				tempObj.title = CommonUtil.decodeXMLString(jsonObject.getString("title"));
				tempObj.text = CommonUtil.decodeXMLString(jsonObject.getString("text"));
				tempObj.subtext = jsonObject.getString("subtext");
				tempObj.image = jsonObject.getString("imgurl");
				vector.add(tempObj);
			}
		}
		return vector;
	}

}
