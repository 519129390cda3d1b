/*
 * Holds the preference key strings and a delimiter string shared by the data-access classes.
 * LoginDAO and GeneralDAO store their values under the TEST_ keys and SETTINGS_SECOND_TIME.
 */
package com.bradato.db;

public class DBKeys {

	public static final String REDEEMED_POINT1 = "REDEEMED_POINT_";

	public static final String LOYALTY_REDEEM_COUNT = "LOYALTY_REDEEM_";

	public static final String ALREADY_REDEEMED_POINT1 = "ALREADY_REDEEMED_POINT_";

	public static final String LOYALTY_UNLOCK_COUNT = "UNLOCK_COUNT_";

	public static final String DELIMITER = "-,-";
	
	public static final String TEST_APP_ID = "TEST_APP_ID";
	
	public static final String TEST_LOGIN_ID = "TEST_LOGIN_ID";
	
	public static final String TEST_PASSWORD = "TEST_PASSWORD";

	public static final String SETTINGS_SECOND_TIME = "SETTINGS_FIRST_TIME";

}
