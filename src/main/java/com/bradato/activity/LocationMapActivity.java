/*
 * Lets the user confirm a location on a map before moving on to the next map screen. onCreate
 * starts GPS updates, places one pin for the shared location object and centres the map on it. The
 * button saves the device's last known GPS position into shared state, opens GoogleMapActivity and
 * closes this screen. onDestroy stops the updates that onCreate registered.
 */
package com.bradato.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.mobilepilot.R;

import java.util.List;

public class LocationMapActivity extends MapActivity 
{	
	// Button for Select Location
	private Button locationButton;

	protected LocationManager locationManager;
	protected Button retrieveLocationButton;
	private LocationListener locationListener = new MyLocationListener();

	private MapView mapView;
	
	/**
	 * These are static, so the values from the latest onCreate stay after that instance is gone.
	 */
	private static int latitudeE6;
	
	private static int longitudeE6;
		
    /**
     * Per requestLocationUpdates, an update comes at most once every 1000 ms, and only after at
     * least 1 metre of movement.
     */
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.location_map);
		
		locationButton = (Button) findViewById(R.id.googlemaps_select_location);
		
        // Acquire a reference to the system Location Manager
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        
		// The listener is removed in onDestroy, so updates stop once the screen is gone.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,
				locationListener);    
 
		locationButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The position is saved before GoogleMapActivity starts; finish then closes this
				// screen, whose onDestroy stops the GPS updates.
				showCurrentLocation();
				
				startActivity(new Intent(null, null,LocationMapActivity.this, 
						GoogleMapActivity.class));
				finish();
			}
		});
				
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.setBuiltInZoomControls(true);	
				
		
		// The location object's coordinates pass through CommonUtil.getIntSafely and are then used
		// directly as microdegree values for the GeoPoint and for the overlay's destination.
		latitudeE6 = CommonUtil.getIntSafely(CommonStateParams.locObj.latitude);
		longitudeE6 = CommonUtil.getIntSafely(CommonStateParams.locObj.longitude);
		

		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.pin_g);
		
		LocationCustomItemizedOverlay itemizedoverlay = new LocationCustomItemizedOverlay(drawable, this,latitudeE6,longitudeE6);

		GeoPoint point = new GeoPoint(latitudeE6, longitudeE6);
		// The pin shows the location's name with an empty snippet.
		OverlayItem overlayitem = new OverlayItem(point,CommonStateParams.locObj.name,"");

		itemizedoverlay.addOverlay(overlayitem);
		mapOverlays.add(itemizedoverlay);

		MapController mapController = mapView.getController();
		mapController.animateTo(point);
		// A low zoom level, so a wide area around the pin is visible.
		mapController.setZoom(6);
	}	
	
	protected boolean isRouteDisplayed() 
	{
		return false;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// removeUpdates must receive the same listener instance that was registered, which is why
		// that listener is kept in a field.
		locationManager.removeUpdates(locationListener);
	}
	
	/**
	 * Stores the last known GPS location in the shared state,
	 * falling back to a fixed default position when none is known
	 */
	protected void showCurrentLocation()
	{
		// getLastKnownLocation returns null when the GPS provider has no cached fix, and that
		// selects the fallback branch.
		Location location = locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) 
		{
			CommonStateParams.currentLogitude = location.getLongitude();
			CommonStateParams.currentLatitude = location.getLatitude();
			
		} 
		else 
		{
			// Both branches set the shared position, so it is never left unset after a button
			// press.
			CommonStateParams.currentLogitude = 23.716776;
			CommonStateParams.currentLatitude = 37.985555;
			
		}

	}
	
	/**
	 * Listener needed to request GPS updates; the callbacks are ignored
	 */	
	private class MyLocationListener implements LocationListener 
	{
		public void onLocationChanged(Location location) 
		{  
			
		}
		
		public void onProviderDisabled(String provider)
		{
		}
		
		public void onProviderEnabled(String provider)
		{
		}
		
		public void onStatusChanged(String provider, int status, Bundle extras) 
		{
		}
	}	

}
