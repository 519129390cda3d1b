/*
 * Holds the map pins for one destination and reacts to taps on them. addOverlay appends items, and
 * the map reads them back by index through createItem and size. A tap opens a translucent dialog
 * with the pin's title and snippet. The destination passed to the constructor, together with the
 * device position from GPSTracker, forms a directions request to the maps app.
 */
package com.bradato.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.bradato.mobilepilot.R;
import com.bradato.util.GPSTracker;

import java.util.ArrayList;

public class LocationCustomItemizedOverlay extends ItemizedOverlay<OverlayItem>
{

	private  double currLocLatitude;
	private  double currLocLangitude;
    private  double derivedFrmAddressLatitudeForDirection;
    private  double derivedFrmAddressLangitudeForDirection;
  
	
	/**
	 * This list backs createItem and size, and the order of addOverlay calls sets the item
	 * indices.
	 */
	private ArrayList<OverlayItem> mapOverlays = new ArrayList<OverlayItem>();
	private Context context; 
	private GPSTracker gpsTracker;
	
	
	public LocationCustomItemizedOverlay(Drawable defaultMarker) 
	{
		// boundCenterBottom places the marker so that its bottom centre sits on each item's point.
		super(boundCenterBottom(defaultMarker));
	}

	public LocationCustomItemizedOverlay(Drawable defaultMarker, Context context,double latitude, double longitude) 
	{
		this(defaultMarker);
		this.context = context;
		gpsTracker = new GPSTracker(context);
		// The destination is stored exactly as passed and goes unchanged into the directions URI.
		derivedFrmAddressLatitudeForDirection = latitude;
        derivedFrmAddressLangitudeForDirection = longitude;
	}
	
	
	@Override
	protected OverlayItem createItem(int i) 
	{
		return mapOverlays.get(i);
	}

	@Override
	public int size() 
	{
		return mapOverlays.size();
	}
	
	@Override
	protected boolean onTap(int index) 
	{
	  OverlayItem item = mapOverlays.get(index);
	  
	  // A new dialog is created on every tap, and its text shows the title and the snippet on
	  // separate lines.
	  Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
	  dialog.setContentView(R.layout.location_overlay);
	  dialog.show();
	
	  TextView textVenue = (TextView) dialog.findViewById(R.id.tv_map_details);
	  textVenue.setText(item.getTitle()+"\n"+item.getSnippet());
	  
	  ImageView iv = (ImageView) dialog.findViewById(R.id.iv_map_icon);
	  iv.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
		}});
	  
	  // Returning true marks the tap as handled.
	  return true;
	}
	
	public void addOverlay(OverlayItem overlay) 
	{
	    mapOverlays.add(overlay);
	    // populate must run after each change so the overlay rereads size and createItem; without
	    // it the new pin is not drawn.
	    populate();
	}

	// Calculate direction path, between two points and start navigation
	private void getDirection()
	{
			// check if GPS enabled
			if (gpsTracker.canGetLocation()) 
			{
				currLocLatitude = gpsTracker.getLatitude();
				currLocLangitude = gpsTracker.getLongitude();

				String uri;
		
				uri = "http://maps.google.com/maps?saddr=" + currLocLatitude + "," + currLocLangitude + "&daddr=" + derivedFrmAddressLatitudeForDirection + "," + derivedFrmAddressLangitudeForDirection;

				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
				// Naming the class sends the intent straight to the maps app's activity, and
				// startActivity throws ActivityNotFoundException if that app is absent.
				intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
				context.startActivity(intent);
				
			} 
			else 
			{
				// Enable GPS
				gpsTracker.showSettingsAlert();
			}
	}
}
