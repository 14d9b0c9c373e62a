/*
 * Map view that passes each touch event first to a gesture detector and only hands it to the map
 * when the detector does not consume it.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

public final class GestureMapView extends MapView {
	public GestureDetector gestureDetector;
	public Context context;
	
	// Constructor
	
	public GestureMapView(Context context, String apiKey) {
		super(context, apiKey);
		this.context = context;
		// The context must implement both gesture listener interfaces, or these casts throw
		// ClassCastException.
		this.gestureDetector = new GestureDetector((GestureDetector.OnGestureListener)this.context);
		this.gestureDetector.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener)this.context);
	}
	
	// MapView Override
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		final boolean result;
		if (this.gestureDetector.onTouchEvent(event))
			result = true;
		else
			result = super.onTouchEvent(event);
		return result;
	}
}
