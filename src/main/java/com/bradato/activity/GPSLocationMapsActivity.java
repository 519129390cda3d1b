/*
 * Shows a list of saved locations as pins on a Google map. onCreate reads the list from the shared
 * parameter slot and turns each entry's text coordinates into a microdegree GeoPoint. Each entry
 * gets its own pin overlay, whose item carries the name plus the address, city and country, and
 * the map then centres on the last entry at a close zoom. The nested listener keeps the latest
 * non-null fix and logs provider changes.
 */
package com.bradato.activity;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.TextView;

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

public class GPSLocationMapsActivity extends MapActivity {

	private TextView tv_title;
	
	private MapView mapView;
	private MapController mapController;
	/**
	 * This is the map view's own overlay list, so pins added to it are drawn by mapView.
	 */
	private List<Overlay> mapOverlays = null;
	private GeoPoint currentpoint=null;
	/**
	 * Set only by the nested listener, and only when the fix it receives is non-null.
	 */
	private Location currentlocation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gpsmap);
		
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.setBuiltInZoomControls(true);
		
		 // The caller must store the list in the shared parameter slot before this screen starts;
		 // if the slot is null, the loop below throws NullPointerException.
		 List<com.bradato.model.Location> locations = (List<com.bradato.model.Location>) CommonStateParams.passOnParameter[0];
		
		mapOverlays = mapView.getOverlays();
		GeoPoint point=null;
		
		// An empty list leaves point null, and the map is then not centred below.
		for (com.bradato.model.Location gpsLocation : locations)
		 {
		 	// Degrees are scaled to integer microdegrees and truncated toward zero: "37.985555"
		 	// gives 37985555 and "-0.0000015" gives -1. A null or non-numeric string throws.
		 	int latitude = (int)( Double.parseDouble(gpsLocation.latitude)*1e6 );
		    int longitude = (int)( Double.parseDouble(gpsLocation.longitude)*1e6 );
		 
		    Drawable drawable = this.getResources().getDrawable(R.drawable.pin_g);
		    // Each location gets its own overlay holding one item, so the map draws one pin per
		    // entry.
		    CustomItemizedOverlay itemizedoverlay = new CustomItemizedOverlay(drawable,latitude, longitude,this);
		    // This is overwritten on every pass, so the map ends centred on the last location in
		    // the list.
		    point = new GeoPoint(latitude,longitude);
		    
		    OverlayItem overlayitem = new OverlayItem(point, gpsLocation.name, gpsLocation.address+" "+gpsLocation.city+" "+gpsLocation.country);  
		    itemizedoverlay.addOverlay(overlayitem);
		    
		    mapOverlays.add(itemizedoverlay);
			}

		mapController = mapView.getController();
		if(point!=null)
			mapController.animateTo(point);
	    // The zoom is set even when no point was found to centre on.
	    mapController.setZoom(18);
    
	}
	protected boolean isRouteDisplayed() 
	{
	    return false;
	}
	private class CustomLocationListener implements LocationListener 
	{

		@Override
		public void onLocationChanged(Location location) 
		{
			if (null != location) 
			{
				currentlocation = location;
			}

		}

		@Override
		public void onProviderDisabled(String provider) 
		{
			LogHelper.handleLog(android.util.Log.DEBUG, "******************************GPSLocationMapsActivity - -onProviderDisabled**",
					"*********************provider********" + provider);

		}

		@Override
		public void onProviderEnabled(String provider) 
		{
			LogHelper.handleLog(android.util.Log.DEBUG,	"******************************GPSLocationMapsActivity - -onProviderEnabled**",
					"*********************provider********" + provider);

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
			LogHelper.handleLog(android.util.Log.DEBUG,	"******************************GPSLocationMapsActivity - -onStatusChanged**",
					"**********************provider*******" + provider
							+ " : status : " + status);
		}
	}
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
}
