/*
 * Restores reservation data from the JSON cached under "RSVP_JSON" into one RSVPInfo. extractJson
 * reads three parts of the "rsvpinfo" object in order: the services list, the locations map keyed
 * by id with each location's service hours, and optional payment details. Without "rsvpinfo" the
 * RSVPInfo is returned as constructed. "services" and "locations" are required inside it, and a
 * missing one throws after any earlier part was filled.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.PaymentDetails;
import com.bradato.model.RSVPInfo;
import com.bradato.model.RSVPLocation;
import com.bradato.model.Service;
import com.bradato.model.ServiceHours;

import org.json.JSONArray;
import org.json.JSONObject;

public class RSVPParser {
	private static String TAG = "MobilePilot - RSVP Parser";

    public static RSVPInfo fetchSavedState(Activity context)throws Exception {
    	LogHelper.handleLog(Log.DEBUG, TAG,"*******fetchSavedState*******");
    	
    	RSVPInfo rsvpInfo = new RSVPInfo();
    	String savedJSON = GeneralDAO.fetchJSON("RSVP_JSON");
    	if (!CommonUtil.isEmptyString(savedJSON)) {
    		fetchJson(context, savedJSON, rsvpInfo);
    	}
    	return rsvpInfo;
    }

    /******************************Parse Json**********************************/
	private static void fetchJson(Activity context, String tempStr,	RSVPInfo rsvpInfo) throws Exception {
		LogHelper.handleLog(Log.DEBUG, TAG,"****fetchSavedState**********");
		JSONObject obj = new JSONObject(tempStr);
		extractJson(obj, rsvpInfo);
	}

	/******************************JSON node Extraction**********************************/
	private static void extractJson(JSONObject obj,RSVPInfo rsvpInfo) throws Exception {
		if(obj.has("rsvpinfo")){
			// Everything below reads from this nested object, not from the root.
			JSONObject jsonObject = obj.getJSONObject("rsvpinfo");
			JSONArray objArray = jsonObject.getJSONArray("services");
			int size = objArray.length();
			for(int i=0;i<size;i++){
				JSONObject jsonObject1 = objArray.getJSONObject(i);
				Service service = new Service();
				service.id = jsonObject1.getInt("id");
				// "locationids" is a comma-separated string split into string ids. For example,
				// "3,5" gives ["3", "5"]. Spaces are not trimmed, and an empty string gives one
				// empty id.
				service.locationids=jsonObject1.getString("locationids").split(",");
				service.duration = jsonObject1.getInt("duration");
				// price and reservationfee are read as doubles, while duration is an int.
				service.price = jsonObject1.getDouble("price");
				service.reservationfee = jsonObject1.getDouble("reservationfee");
				service.servicename = jsonObject1.getString("servicename");
				service.description = jsonObject1.getString("description");
				service.image = jsonObject1.getString("image");
				service.currency = jsonObject1.getString("currency");
				rsvpInfo.services.add(service);
			}
			
			objArray = jsonObject.getJSONArray("locations");
			size = objArray.length();
			for(int i=0;i<size;i++){
				JSONObject jsonObject1 = objArray.getJSONObject(i);
				RSVPLocation rsvpLocation = new RSVPLocation();
				// The location id is kept as a string because it becomes the key in
				// rsvpInfo.locations.
				rsvpLocation.id = jsonObject1.getString("id");
				rsvpLocation.zip = jsonObject1.getString("zip");
				rsvpLocation.phone = jsonObject1.getString("phone");
				rsvpLocation.website = jsonObject1.getString("website");
				rsvpLocation.state = jsonObject1.getString("state");
				rsvpLocation.address1 = jsonObject1.getString("address1");
				rsvpLocation.address2 = jsonObject1.getString("address2");
				rsvpLocation.city = jsonObject1.getString("city");
				rsvpLocation.country = jsonObject1.getString("country");
				rsvpLocation.centername = jsonObject1.getString("centername");
				rsvpLocation.timezone = jsonObject1.getString("timezone");
				rsvpLocation.email = jsonObject1.getString("email");
				rsvpLocation.description = jsonObject1.getString("description");
				rsvpLocation.longitude = jsonObject1.getString("longitude");
				rsvpLocation.latitude = jsonObject1.getString("latitude");
				
				// Every location must have a "servicehours" array, although it may be empty.
				JSONArray serviceHourArray = jsonObject1.getJSONArray("servicehours");
				int tempsize = serviceHourArray.length();
				for(int j=0;j<tempsize;j++){
					// jsonObject1 is reused for each hour entry. All location fields were already
					// read, so after this loop only rsvpLocation is used.
					jsonObject1 = serviceHourArray.getJSONObject(j);
					ServiceHours serviceHours = new ServiceHours();
					serviceHours.endtime = jsonObject1.getString("endtime");
					serviceHours.starttime = jsonObject1.getString("starttime");
					serviceHours.day = jsonObject1.getString("day");
					rsvpLocation.serviceHours.add(serviceHours);
				}
				// If two locations share an id, the later one replaces the earlier in the map.
				rsvpInfo.locations.put(rsvpLocation.id, rsvpLocation);
			}
			
			if(jsonObject.has("paymentdetails")){
				objArray = jsonObject.getJSONArray("paymentdetails");
				// Only the first element of "paymentdetails" is read. An empty array leaves
				// paymentDetails as it was.
				if(objArray.length()>0){
					JSONObject jsonObject1 = objArray.getJSONObject(0);
					rsvpInfo.paymentDetails = new PaymentDetails();
					rsvpInfo.paymentDetails.id = jsonObject1.getString("id");
					rsvpInfo.paymentDetails.paypalpassword = jsonObject1.getString("paypalpassword");
					rsvpInfo.paymentDetails.paypalsignature = jsonObject1.getString("paypalsignature");
					rsvpInfo.paymentDetails.paypalusername = jsonObject1.getString("paypalusername");
					rsvpInfo.paymentDetails.paypalappid = jsonObject1.getString("paypalappid");
				}
			}
		}	
	}

}
