/*
 * Measures the display once, keeps its size in static fields with width set to the shorter side,
 * and matches it to the nearest of four standard portrait sizes within a tolerance. check must run
 * first. It fills the dimensions, the density, the matched size, the application context and the
 * app name. The getters, the scale factors, the report-flag preferences and the mail title all
 * read these. Scale factors divide a stored side by a 320x480 base and can also multiply by
 * density. The other helpers build a device report and record in shared preferences whether it was
 * sent.
 */
package com.bradato.portingconfig;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

public final class ScreenDimensionChecker
{
	private static final String TAG = ScreenDimensionChecker.class.getSimpleName();
	private static final Boolean DEBUG = false;

	private static final int BASE_SCREEN_WIDTH_PORTRAIT = 320;
	private static final int BASE_SCREEN_HEIGHT_PORTRAIT = 480;
	
	private static final int BASE_SCREEN_WIDTH_LANDSCAPE = 480;
	private static final int BASE_SCREEN_HEIGHT_LANDSCAPE = 320;

	private static final float BASE_SCREEN_DENSITY = 1.0F;

	/**
	 * Tolerance in pixels on each side of a standard dimension, inclusive. For example, the 320
	 * width accepts stored widths from 150 to 490.
	 */
	private static final int THRESHOLD = 170;

	/**
	 * Static state written by check; it is 0 until then, so the getters and scale factors return 0
	 * before the first call.
	 */
	private static int CURRENT_SCREEN_HEIGHT;
	private static int CURRENT_SCREEN_WIDTH;
	private static float CURRENT_SCREEN_DENSITY;
	/**
	 * Set only when check finds a match. Otherwise it keeps its earlier value, which is null if no
	 * check has matched.
	 */
	private static STANDARD_SCREEN_SIZE currentScreenDimen;

	public static final String ALERT_SCREEN_NOT_SUPPORTED_TITLE = "Warning!";
	public static final String ALERT_SCREEN_NOT_SUPPORTED_MESSAGE = "New device configuration!\nGame may not support this screen resolution now!\nHow would you like to proceed?";

	public static final String ALERT_BUTTON_REPORT = "Report to developer";
	public static final String ALERT_BUTTON_DONT_SHOW_AGAIN = "Don't show again!";
	public static final String ALERT_BUTTON_LET_ME_CHECK = "Let me check first";

	private static String APP_NAME;

	public static final int REQUEST_CODE = 999;

	public enum STANDARD_SCREEN_SIZE
	{
		DIMEN_320x480,
		DIMEN_480x800,
		DIMEN_600x1024,
		DIMEN_736x1280
	}

	/**
	 * Null until check runs. While it is null, the preference methods read false and write
	 * nothing.
	 */
	private static Context APPLICATION_CONTEXT;

	public static void check(final Activity newScreenDimenActivity)
	{
		// Holds the application context rather than the activity, so this static field does not
		// keep the activity alive.
		APPLICATION_CONTEXT = newScreenDimenActivity.getApplicationContext();
		
		// Resolves the app label from its resource id; getMailTitleToReport later appends it to
		// the mail title.
		APP_NAME = APPLICATION_CONTEXT.getResources().getString(APPLICATION_CONTEXT.getApplicationInfo().labelRes);

		final DisplayMetrics metrics = new DisplayMetrics();
		newScreenDimenActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		//NOTE:We are checking in portrait always
		CURRENT_SCREEN_WIDTH = metrics.heightPixels;
		// Width and height are read crossed over here; the swap below then moves the smaller value
		// into width, whatever the orientation.
		CURRENT_SCREEN_HEIGHT= metrics.widthPixels;
		
		
		CURRENT_SCREEN_DENSITY = metrics.density;

		if (DEBUG)
		{
			Log.d(TAG, "CURRENT_SCREEN_WIDTH:" + CURRENT_SCREEN_WIDTH);
			Log.d(TAG, "CURRENT_SCREEN_HEIGHT:" + CURRENT_SCREEN_HEIGHT);
			Log.d(TAG, "CURRENT_SCREEN_DENSITY:" + CURRENT_SCREEN_DENSITY);
		}

		// Trace: portrait metrics 480x800 are first stored as width 800 and height 480. Since 480
		// < 800, they are swapped to width 480 and height 800. Landscape 800x480 is stored as
		// width 480 and height 800 directly.
		if (CURRENT_SCREEN_HEIGHT < CURRENT_SCREEN_WIDTH)
		{
			/**
			 * Change Height into Width and Width into Height if the device height is less than we expected
			 */
			//Change the height and width value
			CURRENT_SCREEN_HEIGHT = CURRENT_SCREEN_HEIGHT + CURRENT_SCREEN_WIDTH;
			// Swap without a temporary, using 800/480. Height becomes 1280. Width becomes
			// 1280-800=480. Height becomes 1280-480=800.
			CURRENT_SCREEN_WIDTH = CURRENT_SCREEN_HEIGHT - CURRENT_SCREEN_WIDTH;
			CURRENT_SCREEN_HEIGHT = CURRENT_SCREEN_HEIGHT - CURRENT_SCREEN_WIDTH;
		}

		/** Validate the standard screens */
		if (widthBoundaryCheck(BASE_SCREEN_WIDTH_PORTRAIT) &&
				heightBoundaryCheck(BASE_SCREEN_HEIGHT_PORTRAIT))
		{
			// Branches run in order and the first match wins, even where bands overlap. For
			// example, 480x640 fits both 320x480 and 480x800, but it is matched as 320x480.
			currentScreenDimen = STANDARD_SCREEN_SIZE.DIMEN_320x480;

		}
		/** Validate the standard screens */
		else if (widthBoundaryCheck(480) &&
				heightBoundaryCheck(800))
		{
			currentScreenDimen = STANDARD_SCREEN_SIZE.DIMEN_480x800;
		}
		/** Validate the standard screens */
		else if (widthBoundaryCheck(600) &&
				heightBoundaryCheck(1024))
		{
			currentScreenDimen = STANDARD_SCREEN_SIZE.DIMEN_600x1024;
		}
		/** Validate the standard screens */
		else if (widthBoundaryCheck(736) &&
				heightBoundaryCheck(1280))
		{
			currentScreenDimen = STANDARD_SCREEN_SIZE.DIMEN_736x1280;
		}
	}

	public static boolean isInLandscapeMode(final Activity activity)
	{
		return (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				? true : false;
	}
	
	public static int getDeviceScreenHeight(final boolean isInLandscapeMode)
	{
		// Stored values are portrait-oriented, so in landscape the height is the shorter stored
		// side.
		return isInLandscapeMode ?  CURRENT_SCREEN_WIDTH :CURRENT_SCREEN_HEIGHT;
	}

	public static int getDeviceScreenWidth(final boolean isInLandscapeMode)
	{
		return isInLandscapeMode ? CURRENT_SCREEN_HEIGHT : CURRENT_SCREEN_WIDTH;
	}

	public static float getDeviceScreenDensity()
	{
		return CURRENT_SCREEN_DENSITY;
	}

	public static STANDARD_SCREEN_SIZE getMatchingStandardScreenSize()
	{
		// Both branches give the same field, so this returns null when no size has matched.
		return currentScreenDimen != null ? currentScreenDimen : currentScreenDimen;
	}

	private static boolean widthBoundaryCheck(final int screenWidth)
	{
		// Both bounds are inclusive: width must lie within screenWidth plus or minus THRESHOLD.
		return (CURRENT_SCREEN_WIDTH >= (screenWidth - THRESHOLD) &&
				CURRENT_SCREEN_WIDTH <= (screenWidth + THRESHOLD));
	}

	private static boolean heightBoundaryCheck(final int screenHeight)
	{
		return (CURRENT_SCREEN_HEIGHT >= (screenHeight - THRESHOLD) &&
				CURRENT_SCREEN_HEIGHT <= (screenHeight + THRESHOLD));
	}

	/**
	 * isForWidth is a boxed Boolean, so passing null throws NullPointerException when it is
	 * unboxed in the if test.
	 */
	public static float getScaleFactorForCurrentDevice(final Boolean isForWidth, final int orientationMode, final boolean considerDensity)
	{
		// Stays 0 when orientationMode is neither landscape nor portrait, so the result is then 0
		// even after density scaling.
		float returnfactor = 0.0f;

		if (isForWidth)
		{
			if (orientationMode == Configuration.ORIENTATION_LANDSCAPE)
			{
				// Landscape width is the stored height, for example 800/480 ≈ 1.667.
				returnfactor = ((float) getDeviceScreenWidth(true) / (float) BASE_SCREEN_WIDTH_LANDSCAPE);
			}
			else if (orientationMode == Configuration.ORIENTATION_PORTRAIT)
			{
				returnfactor = ((float) getDeviceScreenWidth(false) / (float) BASE_SCREEN_WIDTH_PORTRAIT);
			}

		}
		else
		{
			if (orientationMode == Configuration.ORIENTATION_LANDSCAPE)
			{
				returnfactor = ((float) getDeviceScreenHeight(true) / (float) BASE_SCREEN_HEIGHT_LANDSCAPE);
			}
			else if (orientationMode == Configuration.ORIENTATION_PORTRAIT)
			{
				// Portrait height is the stored height, for example 800/480 ≈ 1.667.
				returnfactor = ((float) getDeviceScreenHeight(false) / (float) BASE_SCREEN_HEIGHT_PORTRAIT);
			}
		}

		if (considerDensity)
		{
			// The base density is 1.0, so this just multiplies by the device density, for example
			// 1.667 × 1.5 = 2.5.
			returnfactor = (returnfactor * (getDeviceScreenDensity() / BASE_SCREEN_DENSITY));
		}

		return returnfactor;
	}

	public static boolean isUnsupportedConfigReported()
	{
		boolean isReported = false;

		// Without a context from check, this reports false.
		if (APPLICATION_CONTEXT != null)
		{
			SharedPreferences prefs = APPLICATION_CONTEXT.getSharedPreferences(SHARED_PREF_NAME,
					Context.MODE_PRIVATE);

			isReported = prefs.getBoolean(SHARED_PREF_KEY_IS_REPORTED, false);
		}

		return isReported;
	}

	public static void setUnsupportedConfigReported()
	{
		if (APPLICATION_CONTEXT != null)
		{
			SharedPreferences prefs = APPLICATION_CONTEXT.getSharedPreferences(SHARED_PREF_NAME,
					Context.MODE_PRIVATE);

			SharedPreferences.Editor sharedPrefEditor = prefs.edit();
			sharedPrefEditor.putBoolean(SHARED_PREF_KEY_IS_REPORTED, true);

			// commit writes synchronously on the calling thread.
			sharedPrefEditor.commit();
		}
	}

	public static String getMailBodyToReport()
	{
		String embeddedText = "";

		String manufacturer = android.os.Build.MANUFACTURER;
		String product = android.os.Build.PRODUCT;
		String model = android.os.Build.MODEL;
		String design = android.os.Build.DEVICE;
		int sdkVersionNumber = android.os.Build.VERSION.SDK_INT;
		// The report uses the portrait getters below, so it is labelled portrait whatever the
		// current orientation.
		String orentation = "PORTRAIT"; //Will Report only for this case
		
		int width = getDeviceScreenWidth(false);
		int height = getDeviceScreenHeight(false);
		
		
		final String deviceConfig = "\nDevice configurations\n" + "----------------------------------------------------------\n"+"<<<<<<<<<PLEASE DO NOT MODIFY BELOW INFO>>>>>>>>>>\n\n"+"MANUFACTURER\t:" + manufacturer + "\nPRODUCT\t\t:" + product
				+ "\nMODEL\t\t\t:" + model + "\nDESIGN\t\t\t:" + design + "\nSDK_INT\t\t:" + sdkVersionNumber + "\nORIENTATION\t:" + orentation+"\nResolution\t\t:"+width+"x"+height
				+"\nDensity\t\t:"+getDeviceScreenDensity()+"\n----------------------------------------------------------\n" ;

		embeddedText = embeddedText + deviceConfig ;

		return embeddedText;
	}

	public static String getMailTitleToReport()
	{
		// APP_NAME is null before check, and string concatenation then appends the text "null".
		return MAIL_TITLE +APP_NAME;
	}
	
	public static String[] getMailRecepients()
	{
		String[] mailRecepients = new String[]{MAIL_RECEPIENT_1};
		
		return mailRecepients; 
	}

	
	/**
	 * This preference file and key are shared by isUnsupportedConfigReported and
	 * setUnsupportedConfigReported.
	 */
	private static final String SHARED_PREF_NAME = "unsupported_config";
	private static final String SHARED_PREF_KEY_IS_REPORTED = "is_reported";
	
	private static final String MAIL_RECEPIENT_1 = "feedback@developer.example";
	private static final String MAIL_TITLE = "New Screen config:Android-";
	private static final String MESSAGE1 = "Game is not yet designed for this screen resolution!\nWould you like to let us know about your device configurations,\nso that we can design it for you?" ;
	private static final String MESSAGE2 = "New device configuration!\nGame may not support this screen resolution now!\nHow would you like to proceed?" ;
}
