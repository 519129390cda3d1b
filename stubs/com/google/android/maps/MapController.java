// Stand-in for the Google Maps v1 add-on library (com.google.android.maps): no map is rendered.
package com.google.android.maps;

/**
 * Moves and zooms its MapView. Only the centre and zoom level are kept.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Centres the map on point. A null point is ignored.
	 */
	public void animateTo(GeoPoint point) {
		if (point != null) {
			mapView.center = point;
		}
	}

	/**
	 * Sets the zoom level and returns it.
	 */
	public int setZoom(int zoomLevel) {
		// Not clamped to 1..21 as in the library.
		mapView.zoomLevel = zoomLevel;
		return zoomLevel;
	}
}
