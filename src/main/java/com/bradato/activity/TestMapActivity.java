/*
 * Displays one location from CommonStateParams.locObj as a single pin on a Google map. onCreate
 * turns the latitude and longitude strings into microdegree integers and builds one overlay item.
 * The item's title is the location name, and its snippet is the address, city and country. It is
 * added through CustomItemizedOverlay, and the map is then centred and zoomed on that point.
 */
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
 * @class description
 * 		  Shows the selected location with a pin on a Google map.
 */
public class TestMapActivity extends MapActivity{
	private MapView mapView;
	 /**
	  * Coordinates are kept in microdegrees, the integer form GeoPoint takes; for example, "12.5"
	  * becomes 12500000.
	  */
	 private int latitudeE6;
	 private int longitudeE6;
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.map);
	   mapView = (MapView) findViewById(R.id.map_view);
	    mapView.setBuiltInZoomControls(true);
	  Drawable mapMarker = getResources().getDrawable(R.drawable.pin_g);
	  try{
	  // If the string is null or malformed, or locObj is null, the exception is caught and the
	  // field keeps its value, 0 on first creation, so the pin falls on 0 for that axis.
	  latitudeE6 = (int) ( Double.parseDouble(CommonStateParams.locObj.latitude) * 1e6);
	  }catch(Exception e){
		  if(LogHelper.isDebugLoggingEnabled){
			  e.printStackTrace();
		  }
	  }
	  try{
	  longitudeE6 = (int) ( Double.parseDouble(CommonStateParams.locObj.longitude) * 1e6);
	  }catch(Exception e){
		  if(LogHelper.isDebugLoggingEnabled){
			  e.printStackTrace();
		  }
	  }
	  LogHelper.handleLog(Log.DEBUG, "******************************TestMapActivity - -onCreateView**", "*****************************" +latitudeE6 +" : " +longitudeE6);
	  List<Overlay> mapOverlays = mapView.getOverlays();
	  CustomItemizedOverlay itemizedOverlay = new CustomItemizedOverlay(mapMarker, latitudeE6, longitudeE6,TestMapActivity.this);
	  GeoPoint point = new GeoPoint(latitudeE6,longitudeE6);
	  // Each null part becomes an empty string, so the snippet always keeps its two separating
	  // spaces; address null, city "Rome", country "Italy" gives " Rome Italy".
	  OverlayItem overlayitem = new OverlayItem(point, CommonStateParams.locObj.name==null ? "" : CommonStateParams.locObj.name, 
			  (CommonStateParams.locObj.address==null ? "" : CommonStateParams.locObj.address)+" "+(CommonStateParams.locObj.city==null ? "" : CommonStateParams.locObj.city)+" "+(CommonStateParams.locObj.country==null ? "" : CommonStateParams.locObj.country));

	  itemizedOverlay.addOverlay(overlayitem); 
	  mapOverlays.add(itemizedOverlay);
	  MapController mc = mapView.getController();
	  mc.animateTo(point);
	  // Level 18 on the Maps API zoom scale, where higher values zoom in further.
	  mc.setZoom(18);
	    
	 }
	 @Override
	 protected boolean isRouteDisplayed() {
	  // This map draws no route, so it reports false.
	  return false;
	 }

}
