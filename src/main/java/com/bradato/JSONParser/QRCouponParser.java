/*
 * Restores QR coupons from the JSON cached under "QRCoupon_JSON". An empty cache or a missing
 * "qrcoupons" array gives an empty vector. Otherwise each element becomes a QRCoupon. Any missing
 * or mistyped field throws out of fetchSavedState, so no list is returned.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.QRCoupon;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class QRCouponParser {

	public static Vector<QRCoupon> fetchSavedState(Activity context) throws Exception {
		String savedJSON = GeneralDAO.fetchJSON("QRCoupon_JSON");
		Vector<QRCoupon> items = new Vector<QRCoupon>();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON, items);
		}
		return items;
	}


	/******************************Parse Json**********************************/


	private static void parseJson(Activity context, String tempStr, Vector<QRCoupon> items) throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		if(obj.has("qrcoupons")){
			JSONArray objArray = obj.getJSONArray("qrcoupons");
			int size = objArray.length();
			for(int i=0;i<size;i++){
				// The root variable is reused for each element. The root is not needed after its
				// array has been taken.
				obj = objArray.getJSONObject(i);
				QRCoupon tempItemObj = new QRCoupon();
				tempItemObj.id = obj.getInt("id");
				// The JSON keys differ from the field names: "pincode" fills pinCodeForUnlock,
				// "maxuses" fills maxUses and "qrcode" fills qrCodeVal.
				tempItemObj.pinCodeForUnlock = obj.getString("pincode");
				tempItemObj.name = CommonUtil.decodeXMLString(obj.getString("name"));
				tempItemObj.img = obj.getString("image");
				tempItemObj.maxUses = obj.getInt("maxuses");
				tempItemObj.redeem = obj.getString("redeem");
				tempItemObj.qrCodeVal = obj.getString("qrcode");
				tempItemObj.description = CommonUtil.decodeXMLString(obj.getString("description"));
				// Both dates are read with getLong, so values beyond the int range are accepted.
				tempItemObj.startDateInSecs = obj.getLong("startdate");
				tempItemObj.endDateInSecs = obj.getLong("enddate");
				items.add(tempItemObj);
			}
		}
	}

}
