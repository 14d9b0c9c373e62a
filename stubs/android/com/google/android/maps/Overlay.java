/* Stand-in for the Google Maps v1 Overlay (com.google.android.maps), which no registry serves:
 * something a MapView draws over its background and offers taps to. */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	/**
	 * Called twice per frame, first with shadow true, then with shadow false. Draws nothing here.
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * A tap at view pixel x,y. Returns true when this overlay took it, which stops the MapView
	 * from offering it to the overlays below.
	 */
	boolean tapAt(int x, int y, MapView mapView) {
		// The library's Overlay is offered taps through onTap with a GeoPoint; this stub uses this
		// method with view pixels.
		return false;
	}
}
