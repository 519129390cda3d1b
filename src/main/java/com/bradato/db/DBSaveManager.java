/*
 * Static wrapper around the app's default SharedPreferences and one cached Editor, plus saving a
 * Bitmap as a JPEG in an app-private file. initializeSharedPreferences must run before any other
 * preference method, because the static fields start null. Every save commits at once through the
 * shared editor.
 */
package com.bradato.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DBSaveManager {
	private static SharedPreferences app_preferences;
	private static Editor editor;
	private final static  String FILENAME = "egFileName";

	/**
	 * Only the first call, or a call made while either field is null, creates the preferences and
	 * editor. Later calls keep the objects built from the first activity.
	 */
	public static void initializeSharedPreferences(Activity act) {
		if (app_preferences == null || editor ==null){
		app_preferences = PreferenceManager
				.getDefaultSharedPreferences(act);
        editor = app_preferences.edit();
		}
	}
	
	public static Editor getSharedPreferencesEditor(){
		return editor;
	}
	
	public static SharedPreferences getSharedPreferences(){
		return app_preferences;
	}

	public static void saveString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns null when the key has never been saved.
	 */
	public static String fetchString(String key) {
		return app_preferences.getString(key, null);
	}

	public static String fetchString(String key, String defaultValue) {
		return app_preferences.getString(key, defaultValue);
	}

	/**
	 * Removes every key in the default preferences file, including the values stored through
	 * LoginDAO and GeneralDAO.
	 */
	public static void clearPrefernces() {
		editor.clear();
		editor.commit();
	}

	public static void saveBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void saveInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static int fetchInt(String key, int defaultVal) {
		return app_preferences.getInt(key, defaultVal);
	}

	public static boolean fetchBoolean(String key) {
		return app_preferences.getBoolean(key, false);
	}
	
	public static boolean fetchBoolean(String key, boolean defVal) {
		return app_preferences.getBoolean(key, defVal);
	}
	
	/**
	 * Returns false for a null bitmap or on any exception, and true only after the bytes are
	 * written. The image is compressed to JPEG at quality 100 in memory, then written in one call.
	 * MODE_PRIVATE replaces any earlier file of the same name.
	 */
	public static boolean saveMedia(Bitmap bitmap,Activity currentActivity) {
		FileOutputStream fos = null;
		boolean isWritten = false;
		if(bitmap != null){
		    try {
		    	fos = currentActivity.openFileOutput(FILENAME, Context.MODE_PRIVATE);
		        
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(CompressFormat.JPEG, 100, baos);
				byte[] data = baos.toByteArray();
				fos.write(data);
				isWritten = true;
		    }
		    catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(fos != null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					} 
				}
			}
		}
		return isWritten;
	}
	
	public static void deleteContent(Activity currentActivity) {
		currentActivity.deleteFile(FILENAME);
	}
	

}
