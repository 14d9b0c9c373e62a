/*
 * On a view click, animates the MapTabActivity's map controller to the position of its
 * firstContact, converted with toGeoPoint.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.view.View;
import android.view.View.OnClickListener;

final class MapCenterClickListener implements OnClickListener {

	final MapTabActivity activity;
	
	MapCenterClickListener(MapTabActivity context){
		activity=context;
	}
	
	@Override
	public final void onClick(View v) {
	    activity.mapController.animateTo(activity.firstContact.toGeoPoint());
	}
}
