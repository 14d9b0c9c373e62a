/*
 * Balloon overlay of points of interest kept in a list. A tap on the balloon launches a view
 * intent with a navigation URI for the item's coordinates, and getCenterPoint gives the midpoint
 * of the items' bounding box.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

import java.util.ArrayList;

public final class PoiOverlay extends BalloonItemizedOverlay<OverlayItem> {
  public ArrayList<OverlayItem> items;
  public Context context;

  public PoiOverlay(Drawable defaultMarker, MapView mapView) {
    // boundCenter makes each marker's centre sit on its point.
    super(boundCenter(defaultMarker), mapView);
    this.items = new ArrayList<OverlayItem>();
    this.context = mapView.getContext();
  }
  
  @Override
  protected final boolean onBalloonTap(OverlayItem item) {
    // Microdegrees go back to decimal degrees, so 1500000 becomes 1.5 in the query.
    final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + (item.getPoint().getLatitudeE6() / 1E6) + "," + (item.getPoint().getLongitudeE6() / 1E6)));
    ZeeAppPresenceApplication.currentActivity.startActivity(intent);
    return true;
  }
  
  public final void addItem(OverlayItem item) {
    this.items.add(item);
    // populate must follow every change to the list so the overlay reads the new items through
    // createItem and size.
    this.populate();
  }
  
  @Override
  protected final OverlayItem createItem(int i) {
    return this.items.get(i);
  }

  // Center of the bounding box of all items
  public final GeoPoint getCenterPoint() {
	    int maxLat = -1 * (90 * 1000000);
	    int minLat = 90 * 1000000;
	    int maxLong = -1 * (180 * 1000000);
	    int minLong = 180 * 1000000;
		for (OverlayItem item : this.items) {
	        final GeoPoint point = item.getPoint();
	        if (point.getLatitudeE6() > maxLat) maxLat = point.getLatitudeE6();
	        if (point.getLatitudeE6() < minLat) minLat = point.getLatitudeE6();
	        if (point.getLongitudeE6() > maxLong) maxLong = point.getLongitudeE6();
	        if (point.getLongitudeE6() < minLong) minLong = point.getLongitudeE6(); 
		}
		// With no items the start values cancel out and the result is 0,0; latitudes 10000000 and
		// 20000000 give 15000000.
		return new GeoPoint((minLat + maxLat) / 2, (minLong + maxLong) / 2);
	}  

	public final int size() {
		return this.items.size();
	}
}
