/*
 * Turns fan wall JSON into vectors of FanWallComment, either from a response string passed to
 * parseFanwallPostComments or from the copy stored per icon through fetchSavedState. The two paths
 * read different top-level arrays, "fanwallcomments" and "comments", and fill different field sets
 * through extractPostComments and extractComments. Every listed key is required, so one incomplete
 * entry throws JSONException and no vector is returned.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.FanWallComment;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanwallParser {
	/**
	 * Tag used for this class's debug log lines.
	 */
	private static String TAG = "Fanwall Parser";
	
	/**
	 * Returns an empty vector when the response has no "fanwallcomments" array; malformed JSON
	 * throws.
	 */
	public static Vector<FanWallComment> parseFanwallPostComments(String jsonResponse) throws Exception {
		JSONObject obj = new JSONObject ( jsonResponse );
		Vector<FanWallComment> items = new Vector<FanWallComment>();

		if ( obj.has ( "fanwallcomments" )) {
			JSONArray objArray = obj.getJSONArray ( "fanwallcomments" );
			extractPostComments ( objArray, items );
		}
		
		return items;
	}
	
	/** Returns the fan wall comments stored in the Db */
	public static Vector<FanWallComment> fetchSavedState(Activity context, int iconId) throws Exception {
		// Key is per icon, e.g. iconId 3 reads "Fanwall_JSON_3".
		String savedJSON = GeneralDAO.fetchJSON("Fanwall_JSON_".concat(String.valueOf(iconId)));

		Vector<FanWallComment> items = new Vector<FanWallComment>();

		//if there is a saved result...
		if (!CommonUtil.isEmptyString(savedJSON)) {

			//fill items with (FanWallComment) items retrieved from savedJSON
			parseJson(context, savedJSON, items);
		}

		// Empty when nothing is stored.
		return items;
	}

	private static void parseJson(Activity context, String tempStr, Vector<FanWallComment> items) throws Exception {
		// Logs the whole stored JSON at debug level before parsing.
		LogHelper.handleLog(Log.DEBUG, TAG , "parseJson() , tempStr:"  +"\n"+tempStr) ;
		JSONObject obj = new JSONObject ( tempStr );
		
		if ( obj.has ( "comments" )) {
			JSONArray objArray = obj.getJSONArray ( "comments" );
			extractComments ( objArray, items);
		}

	}
	
	private static void extractComments ( JSONArray objArray, Vector<FanWallComment> items ) throws JSONException {
		int length = objArray.length ();
		for ( int index = 0; index < length; ++index ) {
			JSONObject object = objArray.getJSONObject ( index );
			FanWallComment tempObj = new FanWallComment ();
			// All eleven keys are required: getInt and getString throw on a missing key, and the
			// exception reaches the caller of fetchSavedState.
			tempObj.id = object.getInt ( "id" );
			tempObj.username = object.getString("username");
			tempObj.userid  = object.getString("userid");
			tempObj.noofcomments  = object.getInt("noofcomments");
			tempObj.image = object.getString("image");
			tempObj.latitude = object.getString("latitude");
			tempObj.longitude = object.getString("longitude");
			tempObj.comment = object.getString("comment");
			tempObj.userpic = object.getString("userpic");
			tempObj.usertype = object.getString("usertype");
			tempObj.time = object.getInt("time");
			items.add ( tempObj );
		}
	}
	
	private static void extractPostComments ( JSONArray objArray, Vector<FanWallComment> items ) throws JSONException {
		int length = objArray.length ();
		for ( int index = 0; index < length; ++index ) {
			JSONObject object = objArray.getJSONObject ( index );
			FanWallComment tempObj = new FanWallComment ();
			// Post comments read seven keys and leave id, noofcomments, latitude and longitude at
			// their defaults.
			tempObj.username = object.getString("username");
			tempObj.userid  = object.getString("userid");
			tempObj.image = object.getString("image");
			tempObj.comment = object.getString("comment");
			tempObj.userpic = object.getString("userpic");
			tempObj.usertype = object.getString("usertype");
			tempObj.time = object.getInt("time");
			items.add ( tempObj );
		}
	}
}
