/*
 * Loads the list of video categories, either by requesting the category URL or from the JSON
 * cached under "Video_Category_JSON". Both paths share parseJson, which requires a top-level
 * "videocategory" array and appends one VideoCategory per element with its id, thumbnail, video
 * count and title.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.VideoCategory;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCategoryParser {
	
	private static String TAG = "VideoCategory Parser";


	private static final String JSON_DB_KEY = "Video_Category_JSON";
	
	/**
	 * Parses before saving, so only a response that parses completely is written to the cache that
	 * fetchSavedState reads.
	 */
	public static Vector<VideoCategory> fetchVideoCategories(Activity context) throws Exception {
		String tempStr = CommonUtil.formatMessage(RequestURL.VIDEO_CATEGORY_URL);
		LogHelper.handleLog(Log.DEBUG, TAG,"**************"+tempStr);
		Vector<VideoCategory> items = new Vector<VideoCategory>();
		tempStr = CommonUtil.readUrlResponse(tempStr);
		parseJson(context, tempStr,items);
		GeneralDAO.saveJSON(JSON_DB_KEY, tempStr);
		return items;
	}
	
	/**
	 * Returns an empty Vector when nothing is cached; a cached string without "videocategory"
	 * throws.
	 */
	public static Vector<VideoCategory> fetchSavedState(Activity context) throws Exception{
    	String savedJSON = GeneralDAO.fetchJSON(JSON_DB_KEY);
    	Vector<VideoCategory> items = new Vector<VideoCategory>();
    	if (!CommonUtil.isEmptyString(savedJSON)) {
    		parseJson(context, savedJSON, items);
    	}
    	return items;
    	
    }
	
	private static void parseJson(Activity context, String tmpStr, Vector<VideoCategory> items) throws Exception {
		JSONObject obj =new JSONObject(tmpStr);
    	extractCategories(obj, items);
}

	private static void extractCategories(JSONObject obj, Vector<VideoCategory> items)	throws JSONException {
		JSONArray objArray;
		JSONObject jsonObject;
	    // There is no has() check, so a missing array throws JSONException, and any element
	    // missing a field aborts the whole list.
	    objArray = obj.getJSONArray("videocategory");
	    
	    int size=objArray.length();
	    for(int i=0; i<size;i++) {
	       jsonObject = objArray.getJSONObject(i);
	       VideoCategory tempObj = new VideoCategory();
	       tempObj.id = jsonObject.getInt("id");
	       tempObj.thumbimg =  jsonObject.getString("thumbimg");
	       tempObj.videocount = jsonObject.getInt("videocount");
	       tempObj.title = jsonObject.getString("title");
	       items.add(tempObj);
	    }

	    
	}

}
