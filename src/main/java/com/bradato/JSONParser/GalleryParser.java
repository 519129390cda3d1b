/*
 * Rebuilds the cached photo gallery from JSON stored under "Gallery_JSON". It fills a Photos
 * object's style and its gallery map, which goes from category name to that category's photos.
 * fetchPhotosSavedState parses only non-empty saved text, and extractPhotoItems walks the
 * categories, calling extractCategoryPhotos for each. Errors propagate to the caller.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Photo;
import com.bradato.model.Photos;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryParser {

	public static Photos fetchPhotosSavedState(Activity context) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON("Gallery_JSON");

		// The object starts from 0 and an empty map; both stay that way when nothing is cached or
		// "categories" is absent.
		Photos objPhotos = new Photos(0, new HashMap<String, Vector<Photo>>());

		//if there is a saved result...
		if (!CommonUtil.isEmptyString(savedJSON)) {

			//fill objPhotos with (Photo) items retrieved from savedJSON
			fetchJsonPhotos(context, savedJSON, objPhotos);
		}

		return objPhotos;
	}

	private static void fetchJsonPhotos(Activity context, String tempStr, Photos objPhotos) throws Exception {
		JSONObject obj = new JSONObject ( tempStr );
		extractPhotoItems (obj, objPhotos);
	}

	private static void extractPhotoItems (JSONObject obj, Photos objPhotos ) throws JSONException {
		if ( obj.has ( "categories" )) {
			obj = obj.getJSONObject ( "categories" );
			// Once "categories" exists, "style" is required and getInt throws without it.
			objPhotos.style = obj.getInt ( "style" );

			if ( obj.has ( "category" )) {
				JSONArray objArray = obj.getJSONArray ( "category" );
				int length = objArray.length ();
				for ( int index = 0; index < length; ++index ) {
					JSONObject jsonObject = objArray.getJSONObject ( index );
					Vector<Photo> items = new Vector<Photo>();
					extractCategoryPhotos(jsonObject, items);
					// Each category must have a name. A repeated name replaces the earlier photos,
					// and a category without "image" maps to an empty vector.
					objPhotos.gallery.put(jsonObject.getString("name"), items);
				}
			}
		}
	}

	private static void extractCategoryPhotos (JSONObject obj, Vector<Photo> items) throws JSONException {
		Photo tempItemObj;
		if ( obj.has ( "image" )) {
			JSONArray objArray = obj.getJSONArray ( "image" );
			int length = objArray.length ();
			for ( int index = 0; index < length; ++index ) {

				JSONObject jsonObject = objArray.getJSONObject ( index );
				tempItemObj = new Photo ();
				// The two URLs pass through encodeXMLString, while the title is stored as read.
				tempItemObj.thumburl = CommonUtil.encodeXMLString(jsonObject.getString("thumburl"));
				tempItemObj.title = jsonObject.getString("title");
				tempItemObj.photourl = CommonUtil.encodeXMLString(jsonObject.getString("fullurl"));
				// index is the photo's position within its own category, so the third image gets
				// 2.
				tempItemObj.index = index;
				items.add(tempItemObj);
			}
		}
	}

}
