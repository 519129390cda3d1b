// Stand-in for the Google Maps v1 add-on library (com.google.android.maps): no map is rendered.
package com.google.android.maps;

/**
 * Something laid over a MapView. It draws nothing here; it only receives taps.
 */
public abstract class Overlay {

	/**
	 * Called when the map is tapped at the given point. Returns true if the tap was handled.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
