/*
 * Loads the videos of one category, either from the network or from the JSON cached per category
 * under "Video_JSON_" plus the category id, so category 12 uses "Video_JSON_12". Both paths parse
 * the top-level "video" array into Video objects, decoding only the title with
 * CommonUtil.decodeXMLString.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Video;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoParser {

	
	private static String TAG = "Video Parser";


	private static final String JSON_DB_KEY = "Video_JSON_";
	
	/**
	 * Without a connection this shows a short toast and returns null rather than an empty Vector,
	 * so callers must check for null; fetchSavedState returns a Vector or throws.
	 */
	public static Vector<Video> fetchVideos(Activity context,int categoryId) throws Exception {
		if (!CommonUtil.isInternetConnectionAvailable(context)) {
			CommonUtil.showShortToast(context,CommonUtil.loadStringResource(context, R.string.no_internet_available));
			return null;
		}
		String tempStr = CommonUtil.formatMessage(RequestURL.CATEGORY_VIDEOS_URL, categoryId);
		LogHelper.handleLog(Log.DEBUG, TAG,"**************"+tempStr);
		Vector<Video> items = new Vector<Video>();
		tempStr = CommonUtil.readUrlResponse(tempStr);
		// The response is parsed before it is cached, so a reply that fails to parse throws and
		// leaves the previous cached copy in place.
		parseJson(context, tempStr,items);
		GeneralDAO.saveJSON(JSON_DB_KEY+categoryId, tempStr);
		return items;
	}
	
	public static Vector<Video> fetchSavedState(Activity context, int categoryId) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON(JSON_DB_KEY+categoryId);
    	Vector<Video> items = new Vector<Video>();
    	if (!CommonUtil.isEmptyString(savedJSON)) {
    		parseJson(context, savedJSON, items);
    	}
    	return items;
    }
	
	private static void parseJson(Activity context, String tempStr, Vector<Video> items) throws Exception {
		JSONObject obj =new JSONObject(tempStr);
		extractCategoryVideos(obj, items);
		
	}

	private static void extractCategoryVideos(JSONObject obj, Vector<Video> items) throws JSONException {
		JSONArray objArray;
		JSONObject jsonObject;
	    // A missing "video" array, or any element missing a field, throws JSONException, and no
	    // partial list reaches the caller.
	    objArray = obj.getJSONArray("video");
	    int size=objArray.length();
	    for(int i=0; i<size;i++){
	       jsonObject = objArray.getJSONObject(i);
	       Video tempObj = new Video();
	       tempObj.id = jsonObject.getInt("id");
	       tempObj.thumbimg = jsonObject.getString("thumbimg");
	       tempObj.title = CommonUtil.decodeXMLString(jsonObject.getString("title"));
	       tempObj.buyurl = jsonObject.getString("buyurl");
	       tempObj.date = jsonObject.getString("date");
	       tempObj.videourl = jsonObject.getString("videourl");
	       items.add(tempObj);
	    }
	    
	}
}
