/*
 * Rebuilds the cached info contents from JSON stored under "InfoContent_JSON", grouped into a map
 * from section title to the contents in that section. parseJson descends through "infoContents"
 * and "contents" and builds an InfoContent per entry. It then appends each item to its section's
 * vector. Errors propagate to the caller.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.InfoContent;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoContentParser {

	/** Returns the stored contents grouped by section title */ 
	public static HashMap<String, Vector<InfoContent>> fetchSavedState(Activity context) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON("InfoContent_JSON");
		HashMap<String, Vector<InfoContent>> map = new HashMap<String, Vector<InfoContent>>();			

		//if there are stored contents...
		if (!CommonUtil.isEmptyString(savedJSON)) {

			//fill map with InfoContent items resulting from savedJSON parsed
			parseJson(context, savedJSON, map);
		}

		// Empty when nothing is stored or either nested level is missing.
		return map;
	}

	private static void parseJson(Activity context, String tempStr, HashMap<String, Vector<InfoContent>> map) throws Exception {
		InfoContent tempItemObj;
		JSONObject obj = new JSONObject ( tempStr );

		if ( obj.has ( "infoContents" )) {
			obj = obj.getJSONObject ( "infoContents" );

			if ( obj.has ( "contents" )) {
				JSONArray objArray = obj.getJSONArray ( "contents" );

				int length = objArray.length();
				//cycle the child array
				for ( int index = 0; index < length; ++index ) {

					// obj is reused for each entry; the array reference was taken before, so the
					// outer object is no longer needed.
					obj = objArray.getJSONObject(index);

					tempItemObj = new InfoContent ();

					// All seven keys are required, and a missing one throws JSONException.
					tempItemObj.contentDescription = CommonUtil.decodeXMLString(obj.getString("content"));
					tempItemObj.contentTextColor = obj.getString("contenttexthex");
					tempItemObj.contentBGColor = obj.getString("contenttexthex");
					// The "displaynow" string becomes a boolean through
					// CommonUtil.stringToBoolean.
					tempItemObj.displayNow = CommonUtil.stringToBoolean(obj.getString("displaynow"));
					tempItemObj.imgName = obj.getString("image");
					tempItemObj.sectionTitle  = obj.getString("sectiontitle");
					tempItemObj.contentName  = obj.getString("contentname");

					Vector<InfoContent> items;
					// Entries are grouped by section title in array order: titles A, B, A give A
					// with the first and third items and B with the second. Putting an existing
					// vector back is a no-op.
					if (map.containsKey(tempItemObj.sectionTitle)) {
						items = map.get(tempItemObj.sectionTitle);
					} else {
						items = new Vector<InfoContent>();
					}

					items.add(tempItemObj);
					map.put(tempItemObj.sectionTitle, items);
				}
			}
		}
	}
}
