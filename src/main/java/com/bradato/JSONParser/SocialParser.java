/*
 * Rebuilds the list of social media links from the JSON cached under "SOCIAL_JSON".
 * fetchSavedState returns an empty Vector when nothing is cached; otherwise it parses the string
 * and appends one SocialItem per array element.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.SocialItem;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialParser {

	
	
	public static Vector<SocialItem> fetchSavedState(Activity context) throws Exception{
		String savedJSON = GeneralDAO.fetchJSON("SOCIAL_JSON");
		Vector<SocialItem> items =  new Vector<SocialItem>();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON,items);
		}
    	return items;
    }
	
	private static void parseJson(Activity context, String tempStr, Vector<SocialItem> items) throws Exception {
		JSONObject obj =new JSONObject(tempStr);
		extractSocialItems(obj, items);
	}
	
	private static void extractSocialItems(JSONObject obj, Vector<SocialItem> items)
			throws JSONException {
		JSONArray objArray;
		JSONObject jsonObject;
			// A missing "socialmedias" array yields an empty list. An element missing image, type
			// or url throws JSONException out of fetchSavedState, so the caller gets no list at
			// all.
			if (obj.has("socialmedias")) {
		        objArray = obj.getJSONArray("socialmedias");
		        int size=objArray.length();
		        for(int i=0; i<size;i++){
		                jsonObject = objArray.getJSONObject(i);
		                SocialItem tempItemObj = new SocialItem();
		                tempItemObj.image = jsonObject.getString("image");
		                tempItemObj.type = jsonObject.getString("type");
		                tempItemObj.url = jsonObject.getString("url");
	                	items.add(tempItemObj);
		     }
		}
	}

}
