/*
 * Rebuilds the speaker list from the JSON cached under "Speaker_JSON", returning an empty Vector
 * when nothing is cached. Parsing turns each element of the "speakers" array into a Speaker,
 * decoding text, company and name with CommonUtil.decodeXMLString while img and group are copied
 * as given.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Speaker;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerParser {

	private static String TAG = "Speaker Parser";

	public static Vector<Speaker> fetchSavedState(Activity context) throws Exception{
		String savedJSON = GeneralDAO.fetchJSON("Speaker_JSON");
		Vector<Speaker> items =  new Vector<Speaker>();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON,items);
		}
    	return items;
    }
	
	private static void parseJson(Activity context, String tempStr, Vector<Speaker> items) throws Exception {
		JSONObject obj =new JSONObject(tempStr);
		extractItems(obj, items);
	}
	
	private static void extractItems(JSONObject obj, Vector<Speaker> items)
			throws JSONException {
		JSONArray objArray;
		JSONObject jsonObject;
	    // There is no has() check here, so a cached document without "speakers" throws
	    // JSONException instead of giving an empty list.
	    objArray = obj.getJSONArray("speakers");
	    int size=objArray.length();
	    for(int i=0; i<size;i++){
	            jsonObject = objArray.getJSONObject(i);
	            Speaker tempItemObj = new Speaker();
	            tempItemObj.text = CommonUtil.decodeXMLString(jsonObject.getString("text"));
	            tempItemObj.company = CommonUtil.decodeXMLString(jsonObject.getString("company"));
	            tempItemObj.name = CommonUtil.decodeXMLString(jsonObject.getString("name"));
	            tempItemObj.img = jsonObject.getString("img");
	            tempItemObj.group = jsonObject.getString("group");
            	items.add(tempItemObj);
	     }
	
	}

}
