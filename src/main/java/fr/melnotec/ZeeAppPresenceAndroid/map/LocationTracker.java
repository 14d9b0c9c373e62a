/*
 * Keeps the device position in static fields that LocationUpdateListener updates. startUpdates
 * seeds them from the last known GPS or network fix and registers one listener per provider.
 * stopUpdates removes those listeners, so it must follow startUpdates, which sets locationManager.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.maps.GeoPoint;

import java.util.Date;

public final class LocationTracker {
	public static double latitude = 0;
	public static double longitude = 0;
	/**
	 * Stays false, with both coordinates 0, until some fix arrives; getCurrentPoint then gives
	 * 0,0.
	 */
	public static boolean hasFix = false;
	
	public static LocationManager locationManager;
	public static LocationListener gpsListener;
	public static LocationListener networkListener;
	
	public static void startUpdates(Context context) {
		LocationTracker.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		final Location currentGpsLocation = LocationTracker.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		final Location currentNetworkLocation = LocationTracker.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// GPS wins unless it is at least two minutes old and a network fix under two minutes old
		// exists; with no fresher network fix the stale GPS position is kept.
		if (currentGpsLocation != null) {
			LocationTracker.latitude = currentGpsLocation.getLatitude();
			LocationTracker.longitude = currentGpsLocation.getLongitude();
			LocationTracker.hasFix = true;
			// if gps location is too old, check with network
			if ((new Date()).getTime() - currentGpsLocation.getTime() >= 120000L)
				if (currentNetworkLocation != null && (new Date()).getTime() - currentNetworkLocation.getTime() < 120000L) {
					LocationTracker.latitude = currentNetworkLocation.getLatitude();
					LocationTracker.longitude = currentNetworkLocation.getLongitude();
					LocationTracker.hasFix = true;
				}
		}
		else if (currentNetworkLocation != null) {
			LocationTracker.latitude = currentNetworkLocation.getLatitude();
			LocationTracker.longitude = currentNetworkLocation.getLongitude();
			LocationTracker.hasFix = true;
		}
		// Each call makes new listeners and does not remove earlier ones, so call stopUpdates
		// before starting again.
		LocationTracker.gpsListener = new LocationUpdateListener();
		LocationTracker.networkListener = new LocationUpdateListener();
		// Minimum interval of two minutes and minimum distance of 1000 m between updates.
		LocationTracker.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 120000L, 1000F, LocationTracker.gpsListener);
		LocationTracker.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 120000L, 1000F, LocationTracker.networkListener);
	}
	
	public static void stopUpdates() {
		if (LocationTracker.gpsListener != null)
			LocationTracker.locationManager.removeUpdates(LocationTracker.gpsListener);
		if (LocationTracker.networkListener != null)
			LocationTracker.locationManager.removeUpdates(LocationTracker.networkListener);
	}
	
	public static GeoPoint getCurrentPoint() {
		// Converts the stored degrees to microdegrees.
		return (new LatLon(LocationTracker.latitude, LocationTracker.longitude)).toGeoPoint();
	}
}
