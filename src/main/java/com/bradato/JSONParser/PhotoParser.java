/*
 * Rebuilds the photo gallery from the JSON cached under "PHOTO_JSON". fetchPhotosSavedState starts
 * from Photos(0, empty vector), so an empty cache yields style 0 and no photos. Otherwise
 * extractPhotoItems overwrites style and appends one Photo per element of "photos".
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Photo;
import com.bradato.model.Photos;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoParser {

	/******************************DB fetch*************************************/
	public static Photos fetchPhotosSavedState(Activity context) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON("PHOTO_JSON");
		Photos objPhotos = new Photos(0, new Vector<Photo>());
		if (!CommonUtil.isEmptyString(savedJSON)) {
			fetchJsonPhotos(context, savedJSON, objPhotos);
		}
		return objPhotos;
	}

	/******************************Parse Json**********************************/
	private static void fetchJsonPhotos(Activity context, String tempStr, Photos objPhotos) throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		extractPhotoItems(obj, objPhotos);				
	}

	/******************************JSON node Extraction**********************************/
	private static void extractPhotoItems(JSONObject obj, Photos objPhotos) throws JSONException {
		// "style" and "photos" are both required. A missing or non-numeric style throws before any
		// photo is added.
		objPhotos.style = obj.getInt("style");
		JSONArray objArray = obj.getJSONArray("photos");
		int size = objArray.length();
		for(int i=0;i<size;i++){
			JSONObject jsonObject = objArray.getJSONObject(i);
			Photo tempItemObj = new Photo();
			tempItemObj.id = jsonObject.getInt("id");
			// index is the element's position in the array, so the third photo gets 2. Because the
			// list starts empty here, this also matches its position in lstPhoto.
			tempItemObj.index=i;
			
			// Both URLs go through encodeXMLString, while title is stored as given.
			tempItemObj.thumburl = CommonUtil.encodeXMLString(jsonObject.getString("thumburl"));
			tempItemObj.title = jsonObject.getString("title");
			tempItemObj.photourl = CommonUtil.encodeXMLString(jsonObject.getString("photourl"));
			objPhotos.lstPhoto.add(tempItemObj);
			
		}

	}
}
