/*
 * Holds map markers for a Google Maps overlay and, when one is tapped, shows its title and snippet
 * in a translucent dialog. Tapping the dialog text asks for directions from the device's current
 * position, found through GPSTracker, to the latitude and longitude given to the constructor, by
 * opening the maps app. Markers are added with addOverlay, which repopulates the overlay so that
 * size and createItem see the new list.
 */
package com.bradato.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.bradato.mobilepilot.R;
import com.bradato.util.GPSTracker;

import java.util.ArrayList;

public class CustomItemizedOverlay extends ItemizedOverlay<OverlayItem>{

	private ArrayList<OverlayItem> mapOverlays = new ArrayList<OverlayItem>();
	private Context context;
	private float lat, lon;
	private GPSTracker gpsTracker;
	private double currLocLangitude,currLocLatitude;
	
	public CustomItemizedOverlay(Drawable defaultMarker) {
		// boundCenterBottom places each marker so that the bottom middle of the drawable sits on
		// its map point.
		super(boundCenterBottom(defaultMarker));
	}
	
	/**
	 * lat and lon are in microdegrees (degrees times one million) and are turned back into degrees
	 * in getDirection; only this constructor creates the GPSTracker.
	 */
	public CustomItemizedOverlay(Drawable defaultMarker, int lat, int lon, Context context) {
		this(defaultMarker);
		this.context=context;
		this.lat=lat;
		this.lon=lon;
		gpsTracker=new GPSTracker(context);
	}
	
	public CustomItemizedOverlay(Drawable defaultMarker, Context context) {
		this(defaultMarker);
		this.context=context;
				
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mapOverlays.get(i);
	}

	@Override
	public int size() {
		return mapOverlays.size();
	}
	
	/**
	 * Returns true so that the tap counts as handled by this overlay.
	 */
	protected boolean onTap(int index) {
		  OverlayItem item = mapOverlays.get(index);
		  Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		  dialog.setContentView(R.layout.overlay);
		  dialog.show();
		  TextView textView = (TextView) dialog.findViewById(R.id.tv_map_details);
		  textView.setText(item.getTitle()+"\n"+item.getSnippet());
		  textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDirection();
			}
		});
		  return true;
		}

	private void getDirection() {
		// An overlay built without a destination has no tracker and gives no directions.
		if(gpsTracker==null)
			return;
		if(gpsTracker.canGetLocation() ){
			currLocLatitude = gpsTracker.getLatitude();
			currLocLangitude = gpsTracker.getLongitude();
			// For example, a lat of 48856600 gives 48.8566 degrees.
			float destLat=(float)(lat/1E06); // google api takes value in degree * (1E6)
			float destLon=(float)(lon/1E06);
			String uri = "http://maps.google.com/maps?saddr="+currLocLatitude+","+currLocLangitude+"&daddr="+destLat+","+destLon;
			System.out.println("uri " + uri);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
			        Uri.parse(uri));
			// setClassName sends the intent straight to the maps app's activity instead of letting
			// the system pick a handler.
			intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
			context.startActivity(intent);
		}else{
        	// With no location available, the user sees the tracker's settings alert instead of a
        	// route.
        	gpsTracker.showSettingsAlert();
                }
    }
	
	public void addOverlay(OverlayItem overlay) {
		mapOverlays.add(overlay);
		// populate must run after each change to mapOverlays so that the overlay rereads size and
		// createItem.
		this.populate();
	}

}
