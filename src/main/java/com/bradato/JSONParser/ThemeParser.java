/*
 * Builds a Theme from JSON that is either fetched from the theme URL or cached under "Theme_JSON".
 * parseJson reads the required "theme" object and its three scalar fields, then fills colors, icon
 * items and font/image settings in that order, so an exception in an earlier step skips the later
 * ones. The "color", "icons" and "newtheme" sections are each optional; when one is absent, the
 * matching Theme fields keep whatever values a new Theme starts with.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.model.Color;
import com.bradato.model.Item;
import com.bradato.model.Theme;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeParser {
	private static String TAG = "Theme Parser";


	private static final String JSON_DB_KEY = "Theme_JSON";

	/**
	 * The response is cached only after it parses, so a malformed reply throws without overwriting
	 * the saved theme.
	 */
	public static Theme fetchThemeDetails(Activity context) throws Exception {
		Theme theme = new Theme();
		String tempStr = CommonUtil.formatMessage(RequestURL.GET_THEME_URL);
		LogHelper.handleLog(Log.DEBUG, TAG,"*******GET_THEME_URL****GET_THEME_URL***"+tempStr);
		tempStr = CommonUtil.readUrlResponse(tempStr);
		LogHelper.handleLog(Log.DEBUG, TAG,"Theme Response:"+tempStr);
		parseJson(context, tempStr, theme);
		GeneralDAO.saveJSON(JSON_DB_KEY, tempStr);
		LogHelper.handleLog(Log.DEBUG, TAG,"theme:"+theme);
		return theme;
	}

	/**
	 * With no cached JSON, the returned Theme is freshly constructed and otherwise unset.
	 */
	public static Theme fetchSavedState(Activity context) throws Exception {
		Theme theme= new Theme();
		String savedJSON = GeneralDAO.fetchJSON(JSON_DB_KEY);
		if (!CommonUtil.isEmptyString(savedJSON)) {
			parseJson(context, savedJSON, theme);
		}
		return theme;
	
	}
    
	public static void parseJson(Activity context, String tempStr, Theme theme) throws Exception {
		LogHelper.handleLog(Log.DEBUG, TAG,"*******fetchThemeDetails****parseJson***"+tempStr);

		JSONObject obj =new JSONObject(tempStr);
		// All content sits under the top-level "theme" key; if that key is absent, or
		// poweredByLogo, iconstyle or poweredByLogoSrc is missing, the parse throws.
		obj = obj.getJSONObject("theme");
		theme.poweredByLogo = CommonUtil.stringToBoolean(obj.getString("poweredByLogo"));
		theme.iconstyle = obj.getInt("iconstyle");
		theme.poweredByLogoSrc = obj.getString("poweredByLogoSrc");
		extractColor(obj, theme, context);
		extractIconItem(obj,theme, context);
		extractNewTheme(obj, theme, context);

	}
 
	private static void extractColor(JSONObject obj, Theme theme,
			Activity context) throws JSONException {
		JSONObject jsonObject;
		
		if(obj.has("color")){
			jsonObject = obj.getJSONObject("color");
			// A new Color replaces any existing one only when the section exists. Every field in
			// it is required, and three opacities are read as ints while menubaropacity and
			// navbaropacity stay strings.
			theme.color =new Color();
			theme.color.title = jsonObject.getString("title");
			theme.color.alttxt = jsonObject.getString("alttxt");
			theme.color.tablebg= jsonObject.getString("tablebg");
			theme.color.tabbar = jsonObject.getString("tabbar");
			theme.color.globaltxt =jsonObject.getString("globaltxt");
			theme.color.menubaropacity =jsonObject.getString("menubaropacity");
			theme.color.menubar = jsonObject.getString("menubar");
			theme.color.menubartext = jsonObject.getString("menubartext");
			theme.color.navbar = jsonObject.getString("navbar");
			theme.color.navbartext= jsonObject.getString("navbartext");
			theme.color.navbartextshadow= jsonObject.getString("navbartextshadow");
			theme.color.navbaropacity= jsonObject.getString("navbaropacity");
			theme.color.sectionbartext= jsonObject.getString("sectionbartext");
			theme.color.sectionbar = jsonObject.getString("sectionbar");
			theme.color.sectionbaropacity =jsonObject.getInt("sectionbaropacity");
			theme.color.oddrow =  jsonObject.getString("oddrow");
			theme.color.oddrowtext = jsonObject.getString("oddrowtext");
			theme.color.oddrowopacity =jsonObject.getInt("oddrowopacity");
			theme.color.oddrowsubtext = jsonObject.getString("oddrowsubtext");
			theme.color.separator = jsonObject.getString("separator");
			theme.color.evenrowopacity =  jsonObject.getInt("evenrowopacity");
			theme.color.evenrow = jsonObject.getString("evenrow");
			theme.color.evenrowtext = jsonObject.getString("evenrowtext");
			theme.color.evenrowsubtext = jsonObject.getString("evenrowsubtext");
		}
	}

	private static void extractNewTheme(JSONObject obj, Theme theme,
			Activity context) throws JSONException {
		JSONObject jsonObject;
		if(obj.has("newtheme")){
			jsonObject = obj.getJSONObject("newtheme");
			theme.iconfont =jsonObject.getString("iconfont");
			theme.globalfont = jsonObject.getString("globalfont");
			LogHelper.handleLog(Log.DEBUG, TAG,"*****theme.globalfont*********"+ theme.globalfont );
			theme.showicontext =jsonObject.getString("showicontext");
			theme.rowsideimg=jsonObject.getString("rowsideimg");
			theme.menubckimg = jsonObject.getString("menubckimg");
			theme.navbckimg = jsonObject.getString("navbckimg");
			theme.subtextfont = jsonObject.getString("subtextfont");
		}
	}

	private static void extractIconItem(JSONObject obj, Theme theme, Activity context)
			throws Exception {

		JSONArray objArray;
		JSONObject jsonObject;
		// When "icons" is present, its "item" array is required; a missing array throws before the
		// loop and is not caught per item.
		if(obj.has("icons")){
			obj = obj.getJSONObject("icons");
			objArray = obj.getJSONArray("item");
			int size = objArray.length();
			for (int i = 0; i < size; i++) {
				// Errors are caught per element. A bad item is logged with its index and skipped,
				// because it is added to theme.item only after all its fields are read, and the
				// loop goes on with the next one.
				try { 
					jsonObject = objArray.getJSONObject(i);
					Item tempItemObj = new Item();
					tempItemObj.position = jsonObject.getInt("position");
					tempItemObj.title = jsonObject.getString("title");
					// iconid is optional; without it the Item keeps its default value.
					if(jsonObject.has("iconid")){
						tempItemObj.iconid =jsonObject.getInt("iconid");
					}			
					tempItemObj.bgimg = jsonObject.getString("bgimg");
					tempItemObj.iconimg =jsonObject.getString("iconimg");
					tempItemObj.type = jsonObject.getString("type");
					// Social and link store types are folded into one "store" type ignoring case,
					// so "TwitterStore" becomes "store"; other types pass through unchanged.
					if(tempItemObj.type.equalsIgnoreCase("facebookstore") 
					|| tempItemObj.type.equalsIgnoreCase("twitterstore") 
					|| tempItemObj.type.equalsIgnoreCase("instagramstore") 
					|| tempItemObj.type.equalsIgnoreCase("link1store")
					|| tempItemObj.type.equalsIgnoreCase("link2store")){
						tempItemObj.type ="store";
					}
					theme.item.add(tempItemObj);
				} catch(Exception e) {
					LogHelper.handleLog(Log.DEBUG, TAG,"*****exception*********"+i);
					e.printStackTrace();
				}
			}
		}
		
	}
}
