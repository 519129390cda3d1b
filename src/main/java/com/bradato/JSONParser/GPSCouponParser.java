/*
 * Rebuilds the cached GPS coupons, each with its list of locations, from JSON stored under a
 * single fixed key. fetchSavedState reads the string and, when it is non-empty, parseJson walks
 * the "gpscoupons" array. parseJson builds a GPSCoupon per entry and calls extractLocation to fill
 * that coupon's location vector. Any missing key or bad number throws, and the exception reaches
 * the caller.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.GPSCoupon;
import com.bradato.model.Location;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class GPSCouponParser {
	private static String TAG = "GPSCoupon Parser";
	
	public static Vector<GPSCoupon> fetchSavedState(Activity context) throws Exception {
		// One key for all coupons; unlike the per-icon parsers, no id is appended.
		String savedJSON = GeneralDAO.fetchJSON("GPSCoupon_JSON");
		Vector<GPSCoupon> items = new Vector<GPSCoupon>();

		//if there is a saved result...
		if (!CommonUtil.isEmptyString(savedJSON)) {

			//fill items with (GPSCoupon) items retrieved from savedJSON
			parseJson(context, savedJSON, items);
		}

		return items;
	}
	
	private static void parseJson(Activity context, String tempStr, Vector<GPSCoupon> items) throws Exception {
		GPSCoupon tempItemObj;
		JSONObject obj = new JSONObject ( tempStr );

		if ( obj.has ( "gpscoupons" )) {
			JSONArray objArray = obj.getJSONArray ( "gpscoupons" );

			int length = objArray.length();
			//cycle the child array
			for ( int index = 0; index < length; ++index ) {

				// obj is reused for each coupon entry; the array was fetched first, so the outer
				// object is no longer needed.
				obj = objArray.getJSONObject(index);

				tempItemObj = new GPSCoupon ();

				// Every coupon key read here is required, and a missing one throws JSONException.
				tempItemObj.id = obj.getInt("id");
				tempItemObj.redeem = obj.getInt("redeem");
				tempItemObj.name  = CommonUtil.decodeXMLString(obj.getString("name"));
				tempItemObj.img  = obj.getString("image");	
				// The JSON key "maxuser" fills maxUses.
				tempItemObj.maxUses = obj.getInt("maxuser");					
				tempItemObj.pinCodeForUnlock = obj.getString("pincode");
				tempItemObj.description = CommonUtil.decodeXMLString(obj.getString("description"));
				// The check-in gap arrives as a string and is parsed to a float: "1.5" gives 1.5f.
				// A non-numeric value throws NumberFormatException, which propagates.
				tempItemObj.hoursBeforeNextCheckin = Float.parseFloat(obj.getString("hoursbeforenextcheckin"));
				// Start and end dates are read as long values.
				tempItemObj.startDateInSecs = obj.getLong("startdate");
				tempItemObj.endDateInSecs = obj.getLong("enddate");
				
				//create a list of locations to insert in tempItemObj.locationArr
				tempItemObj.locationArr = new Vector<Location> ();
				// The vector is created before extractLocation, which only appends; an absent
				// "locations" array leaves it empty.
				extractLocation (obj, tempItemObj.locationArr);

				//add the last element in the items vector
				items.add(tempItemObj);
			}
		}
	}
	
	/**	Reads the "locations" array of the coupon object and adds its entries to items */
	private static void extractLocation (JSONObject obj, Vector<Location> items ) throws Exception {    	
		
		if ( obj.has ( "locations" )) {
			JSONArray objArray = obj.getJSONArray ( "locations" );
			int length = objArray.length();
			for ( int index = 0; index < length; ++index ) {
				
				JSONObject jsonObject = objArray.getJSONObject ( index );

				Location tempItemObj = new Location ();

				// All eleven location keys are required. "phone" fills phoneno, "address1" fills
				// address, and the decoded "locname" fills name.
				tempItemObj.postalcode = jsonObject.getString("postalcode");
				tempItemObj.phoneno = jsonObject.getString("phone");
				tempItemObj.email  = jsonObject.getString("email");
				tempItemObj.state = jsonObject.getString("state");
				tempItemObj.address = jsonObject.getString("address1");
				tempItemObj.address2 = jsonObject.getString("address2");
				tempItemObj.name = CommonUtil.decodeXMLString(jsonObject.getString("locname"));
				tempItemObj.longitude = jsonObject.getString("longitude");
				tempItemObj.latitude = jsonObject.getString("latitude");
				tempItemObj.country = jsonObject.getString("country");
				tempItemObj.city = jsonObject.getString("city");

				items.add(tempItemObj);
			}
		}
	}
}
