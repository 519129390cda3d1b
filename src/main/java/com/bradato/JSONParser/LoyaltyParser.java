/*
 * Rebuilds loyalty items from the JSON cached under "Loyalty_JSON". An empty cache and a root
 * without a "loyalty" array both give an empty vector. Otherwise each element becomes a Loyalty.
 * Numeric fields are read with getInt, so a missing or non-numeric value aborts the whole parse.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Loyalty;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoyaltyParser {

	public static Vector<Loyalty> fetchSavedState(Activity context) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON("Loyalty_JSON");
		Vector<Loyalty> items = new Vector<Loyalty>();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON, items);
		}
		return items;
	}


	/******************************Parse Json**********************************/


	private static void parseJson(Activity context, String tempStr, Vector<Loyalty> items) throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		if(obj.has("loyalty")){
			JSONArray objArray = obj.getJSONArray("loyalty");
			int size = objArray.length();
			for(int i=0;i<size;i++){
				// The root variable is reused for each element. The root is not read again once
				// the array has been taken from it.
				obj = objArray.getJSONObject(i);
				Loyalty tempItemObj = new Loyalty();
				tempItemObj.id = obj.getInt("id");
				tempItemObj.redeemCount = obj.getInt("redeemCount");
				tempItemObj.title = CommonUtil.decodeXMLString(obj.getString("title"));
				tempItemObj.maxUses = obj.getInt("maxUses");
				// The JSON keys differ from the field names: "secretcode" fills secretCode and
				// "image" fills img.
				tempItemObj.secretCode = obj.getString("secretcode");
				tempItemObj.img = obj.getString("image");
				tempItemObj.credit = obj.getInt("credit");
				items.add(tempItemObj);
			}
		}
	}

}
