/*
 * Moves the MapTabActivity map to the device position held by LocationTracker when the view is
 * clicked. When a fix exists, the first click also adds an overlay with the "me" marker at that
 * position and sets userLocated. Later clicks only animate the map. Without a fix, a long toast
 * with the notLocated message is shown instead.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.google.android.maps.OverlayItem;

import fr.melnotec.ZeeAppPresenceAndroid.Drawable2;
import fr.melnotec.ZeeAppPresenceAndroid.Strings;
import fr.melnotec.ZeeAppPresenceAndroid.map.LatLon;
import fr.melnotec.ZeeAppPresenceAndroid.map.LocationTracker;
import fr.melnotec.ZeeAppPresenceAndroid.map.SimpleItemOverlay;

final class MyLocationClickListener implements OnClickListener {

	final MapTabActivity activity;
	
	MyLocationClickListener(MapTabActivity context){
		activity=context;
	}
	
	@Override
	public final void onClick(View v) {
		if(LocationTracker.hasFix) {
			// userLocated keeps repeated clicks from stacking duplicate marker overlays. As a
			// result, the marker stays where the first located click put it, while the map still
			// follows the current point.
			if(!activity.userLocated) {
				SimpleItemOverlay locationOverlay=new SimpleItemOverlay(activity.getResources().getDrawable(Drawable2.ico_marker_me));
				LatLon item=new LatLon(LocationTracker.latitude,LocationTracker.longitude);
				locationOverlay.addItem(new OverlayItem(item.toGeoPoint(),activity.getResources().getString(Strings.currentLocation),""));
				activity.overlays.add(locationOverlay);
				activity.userLocated=true;
			}
		    activity.mapController.animateTo(LocationTracker.getCurrentPoint());
		}
		else  {
			Toast.makeText(activity.getBaseContext(), Strings.notLocated, Toast.LENGTH_LONG).show();
		}
	}
	
}
