/*
 * Listener that copies each received fix into LocationTracker's static fields. On the first GPS
 * fix it unregisters both tracker listeners, so tracking ends there; network fixes keep updating
 * until then.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public final class LocationUpdateListener implements LocationListener {
	
	protected LocationUpdateListener() {
	}
	
	// LocationListener Override
	
	@Override
	public final void onLocationChanged(Location location) {
		LocationTracker.latitude = location.getLatitude();
		LocationTracker.longitude = location.getLongitude();
		LocationTracker.hasFix = true;
		// Both listeners are removed whichever instance got the fix, so no later network fix
		// overwrites the GPS one.
		if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
			if (LocationTracker.gpsListener != null)
				LocationTracker.locationManager.removeUpdates(LocationTracker.gpsListener);
			if (LocationTracker.networkListener != null)
				LocationTracker.locationManager.removeUpdates(LocationTracker.networkListener);
		}
	}
	
	@Override
	public final void onProviderDisabled(String provider) {	}
	
	@Override
	public final void onProviderEnabled(String provider) {
	}
	
	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
