/*
 * Restores playlists from the JSON cached under "Playlist_JSON". The result holds one single-entry
 * map per playlist, keyed by the XML-decoded name and holding that playlist's videos, in array
 * order. The call chain is fetchSavedState, then parseJson, then extractPlaylistVideo, which calls
 * extractVideos once for each playlist that has videos.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Video;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistParser {

	public static Vector<HashMap<String,Vector<Video>>> fetchSavedState(Activity context) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON("Playlist_JSON");
		Vector<HashMap<String,Vector<Video>>> items = new Vector<HashMap<String,Vector<Video>>>();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON, items);
		}
		return items;
	}


	/******************************Parse Json**********************************/
	private static void parseJson(Activity context, String tempStr, Vector<HashMap<String,Vector<Video>>> items) throws Exception {
		// This repeats the emptiness check from fetchSavedState, so an empty text adds nothing
		// even when parseJson is reached some other way.
		if (!CommonUtil.isEmptyString(tempStr)) {
			JSONObject obj = new JSONObject(tempStr);
			extractPlaylistVideo(obj, items);
		}
	}

	/******************************JSON node Extraction**********************************/
	private static void extractPlaylistVideo(JSONObject obj, Vector<HashMap<String,Vector<Video>>> items) throws JSONException { 
		JSONArray objArray = obj.getJSONArray("playlist");
		int size = objArray.length();
		for(int i=0;i<size;i++){
			JSONObject jsonObject = objArray.getJSONObject(i);
			// A playlist without a "video" array still appears in the result, mapped to an empty
			// vector.
			Vector<Video> videoItems = new Vector<Video>();

			if(jsonObject.has("video")){
				JSONArray videoArray = jsonObject.getJSONArray("video");
				extractVideos(videoArray, videoItems);
			}
			// Each playlist gets its own map, so duplicate names stay separate. Two playlists
			// named "Live" give two elements, and neither overwrites the other.
			HashMap<String,Vector<Video>> map = new HashMap<String, Vector<Video>>();
			map.put(CommonUtil.decodeXMLString(jsonObject.getString("name")), videoItems);
			items.add(map);
		}
	}

	/**
	 * Appends one Video per element into the given vector. id, thumbimg, title, date and videourl
	 * are all required, and only title is XML-decoded.
	 */
	private static void extractVideos(JSONArray videoArray,
			Vector<Video> videoItems) throws JSONException {

		int count = videoArray.length();
		for(int j=0;j<count;j++){
			JSONObject obj = videoArray.getJSONObject(j);
			Video tempObj = new Video();
			tempObj.id = obj.getInt("id");
			tempObj.thumbimg = obj.getString("thumbimg");
			tempObj.title = CommonUtil.decodeXMLString(obj.getString("title"));
			tempObj.date = obj.getString("date");
			tempObj.videourl = obj.getString("videourl");
			videoItems.add(tempObj);
		}
	}

}
