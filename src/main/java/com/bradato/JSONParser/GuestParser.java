/*
 * Rebuilds the cached guest list from JSON stored under "GUEST_JSON". fetchSavedState parses only
 * non-empty text, and extractGuestsInfo turns each "guest" entry into a Guest. Errors propagate to
 * the caller.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Guest;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestParser {

	public static Vector<Guest> fetchSavedState(Activity context) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON("GUEST_JSON");
		Vector<Guest> items = new Vector<Guest> ();		

		//if there is a saved result...
		if (!CommonUtil.isEmptyString(savedJSON)) {

			//fill items with (Guest) items retrieved from savedJSON
			parseJson(context, savedJSON, items);
		}

		return items;
	}

	private static void parseJson(Activity context, String tempStr, Vector<Guest> items) throws Exception {
		JSONObject obj = new JSONObject ( tempStr );
		extractGuestsInfo (obj, items);

	}

	private static void extractGuestsInfo (JSONObject obj, Vector<Guest> items) throws JSONException {
		// The "guest" array is required: non-empty saved JSON without it throws JSONException.
		JSONArray objArray = obj.getJSONArray ( "guest" );
		int length = objArray.length ();
		for ( int index = 0; index < length; ++index ) {
			JSONObject jsonObject = objArray.getJSONObject ( index );
			Guest tempObj = new Guest ();
			// Title and company are XML-decoded; fname and country are stored as read.
			tempObj.title = CommonUtil.decodeXMLString(jsonObject.getString ( "title" ));
			tempObj.company = CommonUtil.decodeXMLString(jsonObject.getString ( "company" ));
			tempObj.url = jsonObject.getString ( "url" );
			if (!tempObj.url.startsWith("http")) {
				tempObj.url = "http://"+tempObj.url;
			}
			tempObj.fname = jsonObject.getString ( "fname" );
			tempObj.country = jsonObject.getString ( "country" );
			items.add ( tempObj );
		}
	}
}
