package com.bradato.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

/**
 * Gives the device position: the last known fix of the GPS provider, else of the network
 * provider. Each enabled provider is also asked once for a fresh fix, which replaces it when it
 * arrives.
 */
public class GPSTracker implements LocationListener {

	/**
	 * Order is preference: a GPS fix is used before a network one.
	 */
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	private final Context mContext;
	private final LocationManager locationManager;
	private Location location;

	public GPSTracker(Context context) {
		mContext = context;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : PROVIDERS) {
			try {
				if (locationManager.isProviderEnabled(provider)) {
					// The single fix arrives on the main thread through onLocationChanged.
					locationManager.requestSingleUpdate(provider, this,
							Looper.getMainLooper());
				}
			} catch (RuntimeException e) {
				// no such provider, or no location permission
				e.printStackTrace();
			}
		}
		// Fills location from the last known fixes at once, so a position may be ready right after
		// construction.
		getLocation();
	}

	/**
	 * Returns the fix received last, else the last known fix of the first provider that has one.
	 */
	private synchronized Location getLocation() {
		// Once a fix is held, last known fixes are not read again; only onLocationChanged replaces
		// it.
		if (location == null) {
			for (String provider : PROVIDERS) {
				try {
					if (locationManager.isProviderEnabled(provider)) {
						// May be null; the loop then tries the next provider.
						location = locationManager.getLastKnownLocation(provider);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				if (location != null) {
					break;
				}
			}
		}
		return location;
	}

	/**
	 * True when a position is known.
	 */
	public boolean canGetLocation() {
		return getLocation() != null;
	}

	/**
	 * Latitude in degrees, or 0 when no position is known.
	 */
	public double getLatitude() {
		Location l = getLocation();
		// 0 is also a real latitude; canGetLocation tells the two cases apart.
		return l == null ? 0 : l.getLatitude();
	}

	/**
	 * Longitude in degrees, or 0 when no position is known.
	 */
	public double getLongitude() {
		Location l = getLocation();
		return l == null ? 0 : l.getLongitude();
	}

	/**
	 * Asks the user to open the location settings.
	 */
	public void showSettingsAlert() {
		// mContext must be able to show a dialog, in practice an Activity.
		new AlertDialog.Builder(mContext)
				.setTitle("Location settings")
				.setMessage("Your location is not available. Do you want to open the location settings?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	@Override
	public synchronized void onLocationChanged(Location newLocation) {
		// A null update is ignored, so a known position is never cleared.
		if (newLocation != null) {
			location = newLocation;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
