/*
 * Restores news from the JSON cached under "NEWS_JSON" into a map from category name to that
 * category's news items. extractCategoryNews walks the required "categories" array and sets a
 * numeric type from the name, comparing without case: "official" gives News.OFFICIAL and "twitter"
 * gives News.TWITTER. extractNews then builds a new vector for the category and stamps that type
 * on each item. An empty cache gives an empty map.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.News;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItemParser {
	private static String TAG = "News Parser";
	
	public static HashMap<String,Vector<News>> fetchNewsSavedState(Activity context) throws Exception {
		LogHelper.handleLog(Log.DEBUG, TAG,"*******fetchNewsSavedState*******");
		HashMap<String, Vector<News>> map = new HashMap<String, Vector<News>>();
		String savedJSON = GeneralDAO.fetchJSON("NEWS_JSON");
		if (!CommonUtil.isEmptyString(savedJSON)) {
			fetchJsonNews(context, savedJSON, map);
		}
		return map;
	}

	
	/******************************Parse Json**********************************/
	private static void fetchJsonNews(Activity context, String tempStr,	HashMap<String, Vector<News>> map) throws Exception {
		LogHelper.handleLog(Log.DEBUG, TAG,"****NewsParser********fetchJsonNews**");
		JSONObject obj = new JSONObject(tempStr);
		extractCategoryNews(obj, map);				
	}

	
	/******************************JSON node Extraction**********************************/
	private static void extractCategoryNews(JSONObject obj,	HashMap<String, Vector<News>> map) throws Exception {
		JSONArray objArray = obj.getJSONArray("categories");
		int type = -1;	
		int size = objArray.length();
		for(int i=0;i<size;i++){
			JSONObject jsonObject = objArray.getJSONObject(i);
			String stype = jsonObject.getString("name");
			if("official".equalsIgnoreCase(stype)){
					type = News.OFFICIAL;
			}else if("twitter".equalsIgnoreCase(stype)){
				type = News.TWITTER;
			}
			
		// The key is the category name exactly as written in the JSON. If two categories share a
		// name, the later one replaces the earlier in the map.
		map.put(stype,extractNews(jsonObject,type));					
	}
		
	}


	/**
	 * A category without a "news" array maps to an empty vector instead of throwing.
	 */
	private static Vector<News> extractNews(JSONObject obj, int type) throws Exception {
		LogHelper.handleLog(Log.DEBUG, TAG,"****NewsParser********extractNews**");
		Vector<News> vector = new Vector<News>();
		if(obj.has("news")){
			JSONArray newsArray = obj.getJSONArray("news");
			int size = newsArray.length();
			for(int i=0;i<size;i++){
				JSONObject jsonObject = newsArray.getJSONObject(i);
				News tempObj = new News();
			
				tempObj.title = CommonUtil.decodeXMLString(CommonUtil.decodeXMLString(jsonObject.getString("title")));
				// The text is decoded once. pubdate, url and imgurl are stored as given.
				tempObj.text = CommonUtil.decodeXMLString(jsonObject.getString("text"));
				tempObj.pubdate = jsonObject.getString("pubdate");
				tempObj.url = jsonObject.getString("url");
				tempObj.imgurl = jsonObject.getString("imgurl");
				tempObj.type = type;
				
				vector.add(tempObj);
			}
		}
		return vector;
	}

}
