package com.bradato.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.bradato.config.CommonStateParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;

import java.util.List;

/**
 * Shows the position stored by LocationMapActivity (CommonStateParams.currentLatitude and
 * currentLogitude, in degrees) with a pin on the map.
 */
public class GoogleMapActivity extends MapActivity {
	private MapView mapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		mapView = (MapView) findViewById(R.id.map_view);
		// The built-in controls let the user change the zoom set below.
		mapView.setBuiltInZoomControls(true);
		Drawable mapMarker = getResources().getDrawable(R.drawable.pin_g);

		// GeoPoint takes degrees times one million.
		int latitudeE6 = (int) (CommonStateParams.currentLatitude * 1e6);
		// The cast truncates toward zero, e.g. 48.13715419 degrees gives 48137154.
		int longitudeE6 = (int) (CommonStateParams.currentLogitude * 1e6);
		LogHelper.handleLog(Log.DEBUG, "******************************GoogleMapActivity - -onCreate**", "*****************************" + latitudeE6 + " : " + longitudeE6);

		List<Overlay> mapOverlays = mapView.getOverlays();
		CustomItemizedOverlay itemizedOverlay = new CustomItemizedOverlay(mapMarker, latitudeE6, longitudeE6, GoogleMapActivity.this);
		GeoPoint point = new GeoPoint(latitudeE6, longitudeE6);
		OverlayItem overlayitem = new OverlayItem(point, "Current location",
				CommonStateParams.currentLatitude + ", " + CommonStateParams.currentLogitude);
		itemizedOverlay.addOverlay(overlayitem);
		mapOverlays.add(itemizedOverlay);

		MapController mc = mapView.getController();
		mc.animateTo(point);
		// Zoom level 18 is a close, street-level view around the pin.
		mc.setZoom(18);
	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map.
		return false;
	}
}
