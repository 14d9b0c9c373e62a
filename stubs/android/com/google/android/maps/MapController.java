/* Stand-in for the Google Maps v1 MapController (com.google.android.maps), which no registry
 * serves: moves and zooms the MapView it belongs to. Nothing is animated. */
package com.google.android.maps;

/**
 * Lacks the library's zoomIn, zoomOut, scrollBy and zoomToSpan.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Moves at once, like setCenter.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point, mapView.getZoomLevel());
	}

	/**
	 * Kept within MapView.MIN_ZOOM and MapView.MAX_ZOOM.
	 */
	public void setZoom(int zoomLevel) {
		mapView.moveTo(mapView.getMapCenter(), zoomLevel);
	}

	/**
	 * Zooms in one level keeping the map point under view pixel x,y at that pixel.
	 */
	public void zoomInFixing(int x, int y) {
		final GeoPoint fixed = mapView.fromPixels(x, y);
		final int zoom = Math.min(mapView.getZoomLevel() + 1, MapView.MAX_ZOOM);
		final double pixelsPerDegree = MapView.pixelsPerDegree(zoom);
		final double dx = x - mapView.getWidth() / 2.0;
		final double dy = y - mapView.getHeight() / 2.0;
		final GeoPoint center = new GeoPoint(
				(int)Math.round(fixed.getLatitudeE6() + dy / pixelsPerDegree * 1E6),
				(int)Math.round(fixed.getLongitudeE6() - dx / pixelsPerDegree * 1E6));
		mapView.moveTo(center, zoom);
	}
}
