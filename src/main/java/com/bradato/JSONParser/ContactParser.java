/*
 * Reads the contact list cached under "Contact_JSON" and turns each entry of its "contactInfo"
 * array into a Contact with a decoded title and a raw phone number. An empty cache or a missing
 * array gives an empty vector.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Contact;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactParser {
	public static Vector<Contact> fetchSavedState(Activity context)
			throws Exception {
		String savedJSON = GeneralDAO.fetchJSON("Contact_JSON");
		Vector<Contact> items = new Vector<Contact>();
		if(!CommonUtil.isEmptyString(savedJSON)) parseJson(context, savedJSON, items);
		return items;
	}

	private static void parseJson(Activity context, String tempStr,
			Vector<Contact> items) throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		if (obj.has("contactInfo")) {
			JSONArray objArray = obj.getJSONArray("contactInfo");
			int size = objArray.length();
			for (int i = 0; i < size; i++) {
				// obj is reused for each array element, since the outer object is no longer needed
				// once the array has been taken from it.
				obj = objArray.getJSONObject(i);
				Contact tempItemObj = new Contact();
				tempItemObj.title = CommonUtil.decodeXMLString(obj.getString("title"));
				tempItemObj.phone = obj.getString("phone");
				items.add(tempItemObj);
			}
		}
	}
}
