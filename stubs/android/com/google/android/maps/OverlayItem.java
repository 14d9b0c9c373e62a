/* Stand-in for the Google Maps v1 OverlayItem (com.google.android.maps), which no registry serves:
 * one marked point of an ItemizedOverlay, with a title and a snippet. */
package com.google.android.maps;

public class OverlayItem {
	protected final GeoPoint point;
	protected final String title;
	protected final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
