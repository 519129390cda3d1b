// Stand-in for the Google Maps v1 add-on library (com.google.android.maps): no map is rendered.
package com.google.android.maps;

import android.app.Activity;

/**
 * Base activity for screens that hold a MapView.
 */
public abstract class MapActivity extends Activity {

	/**
	 * Tells whether the screen shows a route.
	 */
	protected abstract boolean isRouteDisplayed();
}
