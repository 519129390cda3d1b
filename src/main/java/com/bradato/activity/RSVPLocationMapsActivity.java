/*
 * Reads a list of RSVP locations from CommonStateParams.passOnParameter[0] and puts a pin for each
 * on a MapView, skipping null entries and those with empty latitude or longitude. Coordinate
 * strings are parsed as floats and scaled to microdegrees for GeoPoint, so 12.5 becomes 12500000.
 * The map then centers on the last valid location at zoom 18.
 */
package com.bradato.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.mobilepilot.R;
import com.bradato.model.RSVPLocation;

import java.util.List;

public class RSVPLocationMapsActivity extends MapActivity {

	private MapView mapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.map);
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.setBuiltInZoomControls(true);

		// The caller must have put a List<RSVPLocation> in slot 0; the cast is unchecked.
		List<RSVPLocation> locations = (List<RSVPLocation>) CommonStateParams.passOnParameter[0];

		List<Overlay> mapOverlays = mapView.getOverlays();
		GeoPoint point = null;
		for (RSVPLocation location : locations) {
			
			if(location == null || CommonUtil.isEmptyString(location.latitude) || CommonUtil.isEmptyString(location.longitude)){
				continue;
			}
			
			int latitude = (int) (Float.parseFloat(location.latitude) * 1E6);
			int longitude = (int) (Float.parseFloat(location.longitude) * 1E6);

			Drawable drawable = getResources()
					.getDrawable(R.drawable.pin_g);
		    // Each location gets its own overlay, built with that location's microdegree
		    // coordinates.
		    CustomItemizedOverlay itemizedOverlay = new CustomItemizedOverlay(drawable,latitude,longitude,this);
			
			point = new GeoPoint(latitude, longitude);

			// Balloon title is the center name; the snippet joins address, city and country with
			// spaces.
			OverlayItem overlayitem = new OverlayItem(point, location.centername, location.address1
					+ " " + location.city + " " + location.country);
			itemizedOverlay.addOverlay(overlayitem);
			mapOverlays.add(itemizedOverlay);
			
		}
		MapController mapController = mapView.getController();
		// With no usable location the map stays where it is, but the zoom is still set.
		if (point != null) {
			mapController.animateTo(point);
		}
		mapController.setZoom(18);

	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map.
		return false;
	}
}
