/*
 * Rebuilds the list of Book objects from the JSON saved under Book_JSON and returns an empty
 * Vector when nothing is stored. parseJson builds the root object, and extractItems walks its
 * books array. For each book, extractPurchaseLink and extractReviews fill that book's own lists.
 * Every key read with getString, getJSONObject or getJSONArray is required, so one missing field
 * aborts the whole parse with a JSONException.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Book;
import com.bradato.model.Link;
import com.bradato.model.Review;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookParser {

	private static String TAG = "Book Parser";

	public static Vector<Book> fetchSavedState(Activity context) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON("Book_JSON");
		Vector<Book> items = new Vector<Book>();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON, items);
		}
		return items;
	}

	private static void parseJson(Activity context, String tempStr, Vector<Book> items)
			throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		extractItems(obj, items);
	}

	private static void extractItems(JSONObject obj, Vector<Book> items)
			throws JSONException {
		JSONArray objArray = obj.getJSONArray("books");
		int size = objArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = objArray.getJSONObject(i);
			Book tempItemObj = new Book();
			tempItemObj.author = jsonObject.getString("author");
			tempItemObj.title = jsonObject.getString("title");
			tempItemObj.excerpt = jsonObject.getString("excerpt");
			tempItemObj.coverimg = jsonObject.getString("coverimg");

			// synopsis is a nested object whose text and headerimg become two flat fields on Book.
			JSONObject tempSynopsisObj = jsonObject.getJSONObject("synopsis");
			tempItemObj.synopsisText = tempSynopsisObj.getString("text");
			tempItemObj.synopsisHeader = tempSynopsisObj.getString("headerimg");

			// Each book gets a fresh Vector, so links and reviews never carry over between
			// entries.
			tempItemObj.purchaseLinks = new Vector<Link>();
			extractPurchaseLink(jsonObject, tempItemObj.purchaseLinks);
			
			tempItemObj.reviewsArr = new Vector<Review>();
			extractReviews(jsonObject, tempItemObj.reviewsArr);
			
			items.add(tempItemObj);
		}
	}
	
	private static void extractPurchaseLink(JSONObject obj, Vector<Link> items)
			throws JSONException {
		JSONArray objArray = obj.getJSONArray("purchase");
		int size = objArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = objArray.getJSONObject(i);
			Link tempItemObj = new Link();
			tempItemObj.name = jsonObject.getString("name");
			// The JSON key is link, but the value is stored in url.
			tempItemObj.url = jsonObject.getString("link");
			items.add(tempItemObj);
		}
	}
	
	private static void extractReviews(JSONObject obj, Vector<Review> items)
			throws JSONException {
		// The array key is the singular review, while the field it fills is reviewsArr.
		JSONArray objArray = obj.getJSONArray("review");
		int size = objArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = objArray.getJSONObject(i);
			Review tempItemObj = new Review();
			// Only source is read from each review entry; any other keys are ignored.
			tempItemObj.source = jsonObject.getString("source");
			
			items.add(tempItemObj);
		}
	}
	
}
