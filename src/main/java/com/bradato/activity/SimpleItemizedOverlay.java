/*
 * Balloon map overlay that keeps its OverlayItems in a list. Tapping any balloon opens Google Maps
 * directions from the device's current GPS position to the latitude/longitude given to the
 * constructor. When no location is available, the GPS settings prompt is shown. The destination is
 * fixed per overlay and does not depend on which item was tapped.
 */
package com.bradato.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.bradato.util.GPSTracker;
import com.readystatesoftware.mapviewballoons.BalloonItemizedOverlay;

import java.util.ArrayList;

public class SimpleItemizedOverlay extends
		BalloonItemizedOverlay<OverlayItem> {

	private double currLocLangitude;
	private double currLocLatitude;
	private double derivedFrmAddressLatitudeForDirection; 
	private double derivedFrmAddressLangitudeForDirection; 
	private GPSTracker gpsTracker;
	private Context context;

	private ArrayList<OverlayItem> m_overlays = new ArrayList<OverlayItem>();

	public SimpleItemizedOverlay(Drawable defaultMarker, MapView mapView, Context context, 
			double latitude, double longitude) {
		// boundCenter anchors the marker image at its center point.
		super(boundCenter(defaultMarker), mapView);
		this.context = context;
		gpsTracker = new GPSTracker(context);
		derivedFrmAddressLatitudeForDirection = latitude;
		derivedFrmAddressLangitudeForDirection = longitude;
	}

	public void addOverlay(OverlayItem overlay) {
		m_overlays.add(overlay);
		// ItemizedOverlay has to be repopulated after each change to the list, or new items are
		// not drawn.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (m_overlays.get(i));
	}

	@Override
	public int size() {
		return (m_overlays.size());
	}

	@Override
	protected boolean onBalloonTap(int index, OverlayItem item) {
		
			// The index and item are ignored; every balloon leads to the same destination.
			getDirection();
		
		// Returning true consumes the tap.
		return true;
	}

	// opens Google Maps with directions from the current location to this overlay's point
	private void getDirection() {

		if(gpsTracker.canGetLocation()){
			currLocLatitude = gpsTracker.getLatitude();
			currLocLangitude = gpsTracker.getLongitude();

			// Example: a position of 12.5, 77.5 gives "saddr=12.5,77.5" followed by "&daddr=" and
			// the stored destination.
			String directionURL =
					"http://maps.google.com/maps?saddr="+currLocLatitude+","+
							currLocLangitude+"&daddr="+derivedFrmAddressLatitudeForDirection+","
							+derivedFrmAddressLangitudeForDirection+"";
			
			
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(directionURL));
			// Targets the Maps app directly; when it is not installed, startActivity throws
			// ActivityNotFoundException.
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			context.startActivity(intent);
		}else{
			gpsTracker.showSettingsAlert();
		}
	}
}
