/*
 * Mutable latitude and longitude pair in decimal degrees that can be converted to a map point in
 * microdegrees.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

import com.google.android.maps.GeoPoint;

public final class LatLon {
	public double latitude;
	public double longitude;
	
	public LatLon(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public final GeoPoint toGeoPoint() {
		// The cast truncates toward zero; latitude 1.5 becomes 1500000.
		return new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
	}
	
	@Override
	public final String toString() {
		return "" + latitude + "," + longitude;
	}
}
