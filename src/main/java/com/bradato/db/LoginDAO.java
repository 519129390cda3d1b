/*
 * Saves and reads the app code, user id and password under the TEST_ keys of the default
 * preferences through DBSaveManager. Each getter returns null when nothing has been saved yet.
 */
package com.bradato.db;

public class LoginDAO {

	
	public static void saveAppCode(String appCode) {
		DBSaveManager.saveString(DBKeys.TEST_APP_ID, appCode);
	}
	
	public static String getAppCode() {
		return DBSaveManager.fetchString(DBKeys.TEST_APP_ID, null);
	}
	
	public static void saveUserId(String userId) {
		DBSaveManager.saveString(DBKeys.TEST_LOGIN_ID, userId);
	}
	
	public static String getUserId() {
		return DBSaveManager.fetchString(DBKeys.TEST_LOGIN_ID, null);
	}
	
	public static void savePassword(String pwd) {
		DBSaveManager.saveString(DBKeys.TEST_PASSWORD, pwd);
	}
	
	public static String getPassword() {
		return DBSaveManager.fetchString(DBKeys.TEST_PASSWORD, null);
	}
	
}
