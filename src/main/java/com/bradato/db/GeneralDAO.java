/*
 * Typed pass-through to DBSaveManager, so the same initialization order applies. String and JSON
 * fetches default to "" rather than null, so a missing key cannot be told apart from an empty
 * saved value.
 */
package com.bradato.db;

public class GeneralDAO {
	
	public static void setSecondTime(boolean secondtime) {
		DBSaveManager.saveBoolean(DBKeys.SETTINGS_SECOND_TIME, secondtime);
	}
	
	/**
	 * Reads false until setSecondTime has stored a value.
	 */
	public static boolean isSecondTime() {
		return DBSaveManager.fetchBoolean(DBKeys.SETTINGS_SECOND_TIME,false);
	}
	
	public static void saveJSON(String JSON_KEY, String JSON) {
		DBSaveManager.saveString(JSON_KEY, JSON);
	}
	
	public static String fetchJSON(String JSON_KEY) {
		return DBSaveManager.fetchString(JSON_KEY, "");
	}
	
	public static void saveString(String KEY, String VALUE) {
		DBSaveManager.saveString(KEY, VALUE);
	}
	
	public static String fetchString(String KEY) {
		return DBSaveManager.fetchString(KEY, "");
	}
	
	public static void saveIntValue(String KEY, int VALUE) {
		DBSaveManager.saveInt(KEY, VALUE);
	}
	
	public static int fetchIntValue(String KEY, int default_value) {
		return DBSaveManager.fetchInt(KEY, default_value);
	}
	
	public static void saveBoolValue(String KEY, boolean VALUE) {
		DBSaveManager.saveBoolean(KEY, VALUE);
	}
	
	public static boolean fetchBoolValue(String KEY,boolean default_value) {
		return DBSaveManager.fetchBoolean(KEY, default_value);
	}
	
	
}
