/*
 * Rebuilds the cached event lists for one icon from JSON stored through GeneralDAO, split into
 * past and upcoming groups. fetchSavedState reads the stored string, and only a non-empty string
 * reaches parseJson. parseJson looks up each of the two arrays and hands it to extractEvents,
 * which turns each entry into an Event. Parse errors are not caught here and reach the caller as
 * exceptions.
 */
package com.bradato.JSONParser;

import android.app.Activity;

import com.bradato.common.CommonUtil;
import com.bradato.db.GeneralDAO;
import com.bradato.model.Event;

import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventParser {

	/** Returns a map with the stored past ("past") and upcoming ("upcoming") events */ 
	public static HashMap<String, Vector<Event>> fetchSavedState(Activity context, int iconId) throws Exception {
		// The key carries the icon id, so each icon has its own cached entry: iconId 7 reads
		// "Event_JSON_7".
		String savedJSON = GeneralDAO.fetchJSON("Event_JSON_".concat(String.valueOf(iconId)));
		HashMap<String, Vector<Event>> tempPair = new HashMap<String, Vector<Event>>();

		//if there are saved events...
		if (!CommonUtil.isEmptyString(savedJSON)) {

			//fill tempPair with (Event) items resulting from savedJSON parsed
			parseJson(context, savedJSON, tempPair);
		}

		// With nothing saved the map is empty and has neither key; after a successful parse it
		// always holds both "past" and "upcoming".
		return tempPair;
	}

	private static void parseJson(Activity context, String tempStr, HashMap<String, Vector<Event>> tempPair) throws Exception {
		JSONObject obj = new JSONObject ( tempStr );
		// A missing array becomes an empty vector, so callers can read either key without a null
		// check.
		if (obj.has("past")) {
			JSONArray eventsArray = obj.getJSONArray("past");
			tempPair.put("past", extractEvents(eventsArray));
		} else {
			tempPair.put("past", new Vector<Event>());
		}
		
		// Same rule as for "past": an absent "upcoming" array yields an empty vector rather than
		// no entry.
		if (obj.has("upcoming")) {
			JSONArray eventsArray = obj.getJSONArray("upcoming");
			tempPair.put("upcoming", extractEvents(eventsArray));
		} else {
			tempPair.put("upcoming", new Vector<Event>());
		}
	}
	
	private static Vector<Event> extractEvents(JSONArray eventsArray) throws JSONException{
		Vector<Event> vector = new Vector<Event>();
		Event tempObj;
		int length = eventsArray.length();
		for ( int index = 0; index < length; ++index ) {
			JSONObject object = eventsArray.getJSONObject ( index );
			tempObj = new Event ();
			// Every field is optional, and a key that is absent leaves the Event's default value
			// in place.
			if (object.has("title")) 
				tempObj.title = CommonUtil.decodeXMLString(object.getString ("title"));
			if (object.has("info"))
				tempObj.info = CommonUtil.decodeXMLString(object.getString ("info"));
			if (object.has("iconId"))
				tempObj.iconId = object.getInt("iconId");
			if (object.has("id"))
				tempObj.id = object.getInt ("id"); 
			if (object.has("headerImage"))
				tempObj.headerImg = object.getString ("headerImage");
			// A header image that is not absolute gets a fixed base URL in front: "img/a.png"
			// becomes base plus "img/a.png". Values starting with "http", including "https", are
			// kept, and values isEmptyString treats as empty are left alone.
			if (!CommonUtil.isEmptyString(tempObj.headerImg)) {
				if (!tempObj.headerImg.startsWith("http")) {
					tempObj.headerImg = "https://www.appbuilder.example/"+tempObj.headerImg;
				}
			}
			if (object.has("beginDate"))
				tempObj.beginDate = object.getString ("beginDate");
			if (object.has("endDate"))
				tempObj.endDate = object.getString ("endDate");
			if (object.has("createdOn"))
				tempObj.createdOn = object.getString ("createdOn");
			if (object.has("category"))
				tempObj.category = object.getString ("category");
			if (object.has("eventBriteId"))
				tempObj.eventBriteId = object.getString ("eventBriteId");
			if (object.has("venueName"))
				tempObj.venueName = object.getString ("venueName");
			if (object.has("venueAddress"))
				tempObj.venueAddress = object.getString ("venueAddress");
			if (object.has("city"))
				tempObj.city = object.getString ("city");
			if (object.has("state"))
				tempObj.state = object.getString ("state");
			if (object.has("country"))
				tempObj.country = object.getString ("country");
			if (object.has("zipCode"))
				tempObj.zipCode = object.getString ("zipCode");
			if (object.has("latitude"))
				tempObj.latitude = object.getString ("latitude");
			if (object.has("longitude"))
				tempObj.longitude = object.getString ("longitude");
			if (object.has("location"))
				tempObj.location = object.getString ("location");
			if (object.has("organizerName"))
				tempObj.organizerName = object.getString ("organizerName");
			if (object.has("ticketSales"))
				tempObj.ticketSales = object.getString ("ticketSales");
			if (object.has("timeZone"))
				tempObj.timeZone = object.getString ("timeZone");
			// Events keep the order of the JSON array.
			vector.add ( tempObj );
		}
		return vector;
	}
}
