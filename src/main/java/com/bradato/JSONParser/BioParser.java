/*
 * Rebuilds a Bio from the JSON saved under Bio_JSON and returns an empty Bio when nothing is
 * stored.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.Bio;

import org.json.JSONObject;

public class BioParser {

	private static String TAG = "Biography Parser";

	public static Bio fetchSavedState(Activity context) throws Exception {
		
		String savedJSON = GeneralDAO.fetchJSON("Bio_JSON");
		Bio bioObj = new Bio();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context,savedJSON,bioObj);
		}
		return bioObj;
	}


	private static void parseJson(Activity context,String tempStr, Bio bioObj) throws Exception {

		LogHelper.handleLog(Log.DEBUG,
				"******************************parseJson**",
				"*****************************" + tempStr);
		JSONObject obj = new JSONObject(tempStr);
		// The biography object and its name, text, title and img keys are all required; a missing
		// one throws out of fetchSavedState. Only text is passed through decodeXMLString, and img
		// is stored in the image field.
		JSONObject jsonObject = obj.getJSONObject("biography");
		bioObj.name = jsonObject.getString("name");
		bioObj.text = CommonUtil.decodeXMLString(jsonObject.getString("text"));
		bioObj.title = jsonObject.getString("title");
		bioObj.image =jsonObject.getString("img");
	}
}
