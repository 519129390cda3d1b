/*
 * Builds a Musics catalogue either from a fresh download of RequestURL.MUSIC_URL or from the copy
 * cached under JSON_DB_KEY. fetchMusic downloads, parses, and only then saves the raw text.
 * extractItems gives each track a running position, songCount, and records it in the track list,
 * the auto-play list and a map of positions per album.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.Music;
import com.bradato.model.Musics;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicParser {

	/**
	 * fetchMusic writes under this store key and fetchSavedState reads from it, so the two must
	 * stay the same.
	 */
	private static final String JSON_DB_KEY = "Music_JSON";
	private static String TAG = "Music Parser";

	public static Musics fetchMusic(Activity context)throws Exception {

		String tempStr = CommonUtil.formatMessage(RequestURL.MUSIC_URL);
		LogHelper.handleLog(Log.DEBUG, TAG, "**************"+tempStr);
		Musics musics = new Musics();

		// tempStr now holds the response body instead of the request URL.
		tempStr = CommonUtil.readUrlResponse(tempStr);
		parseJson(context, tempStr, musics);
		// The save comes after parseJson, so a response that throws while parsing never replaces
		// the cached copy.
		GeneralDAO.saveJSON(JSON_DB_KEY, tempStr);
		return musics;
	}

	public static Musics fetchSavedState(Activity context) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON(JSON_DB_KEY);
		Musics musics = new Musics();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON, musics);
		}
		return musics;
	}


	/******************************Parse Json**********************************/


	private static void parseJson(Activity context, String tempStr, Musics musics) throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		extractItems(obj, musics);
	}

	/******************************JSON node Extraction**********************************/

	private static void extractItems(JSONObject obj, Musics musics) throws Exception {
		if(obj.has("musics")){
			JSONArray objArray = obj.getJSONArray("musics");
			if(obj.has("headerimg"))
				musics.headerImage = obj.getString("headerimg");
			
			int size = objArray.length();
			for(int i=0;i<size;i++){
				JSONObject jsonObject = objArray.getJSONObject(i);
				Music tempItemObj = new Music();
				tempItemObj.id = jsonObject.getInt("id");
				tempItemObj.autoplayback = jsonObject.getInt("autoplayback");
				// An empty "totalcomments" string becomes 0 instead of letting getInt throw.
				tempItemObj.totalcomments = CommonUtil.isEmptyString(jsonObject.getString("totalcomments"))?0:jsonObject.getInt("totalcomments");
				tempItemObj.thumburl = jsonObject.getString("thumburl");
				tempItemObj.title = CommonUtil.decodeXMLString(jsonObject.getString("title"));
				tempItemObj.albumname = jsonObject.getString("albumname");
				tempItemObj.itunesurl = jsonObject.getString("itunesurl");
				tempItemObj.previewlink = jsonObject.getString("previewlink");
				tempItemObj.buyurl = jsonObject.getString("buyurl");
				tempItemObj.lyrics = jsonObject.getString("lyrics");
				tempItemObj.recordlabel = jsonObject.getString("recordlabel");
				tempItemObj.note = jsonObject.getString("notes");

				musics.allMusicTracks.add(tempItemObj);
				// allMusicTracksPos gets the same position that the auto-play list and the album
				// map use for this track.
				musics.allMusicTracksPos.add(musics.songCount);
				
				tempItemObj.autoplaybackpos = 0;
				// Trace with counters starting at 0 and autoplayback values 0, 1, 1. Track 1 gets
				// autoplaybackpos 0 and track 2 gets 1. vAutoPlayBackList becomes [1, 2] and
				// autPlayListSize becomes 2.
				if(tempItemObj.autoplayback == 1){
					tempItemObj.autoplaybackpos = musics.autPlayListSize;
					musics.hasPlayBack = true;
					musics.vAutoPlayBackList.add(musics.songCount);
					musics.autPlayListSize++;
				}
				
				//For album wise music tracks
				if(musics.map.containsKey(tempItemObj.albumname)){
					musics.map.get(tempItemObj.albumname).add(musics.songCount);
				}else{
					Vector<Integer> v = new Vector<Integer>();
					v.add(musics.songCount);
					musics.map.put(tempItemObj.albumname, v);
				}
				// songCount is incremented last, so every structure above records the same
				// position for this track.
				musics.songCount++;
			}
		}
	}

}
