package com.bradato.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Small helpers for the image pipeline.
 */
public class Utils {

	private Utils() {
	}

	/**
	 * True when the platform has an action bar (API 11 and later).
	 */
	public static boolean hasActionBar() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Returns the memory class of the device in megabytes.
	 */
	public static int getMemoryClass(Context context) {
		// The per-app heap limit the device suggests, in megabytes; image caches can be sized from
		// it.
		return ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}
}
