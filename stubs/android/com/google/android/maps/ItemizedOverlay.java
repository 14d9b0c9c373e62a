/* Stand-in for the Google Maps v1 ItemizedOverlay (com.google.android.maps), which no registry
 * serves: an overlay of items that draws one marker per item at the item's point and turns a tap
 * on a marker into onTap(index). */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	/** Half the side, in pixels, of the square that counts as the marker when it has no bounds. */
	private static final int TAP_HALF_SIZE = 10;

	private final Drawable defaultMarker;
	private final ArrayList<Item> items = new ArrayList<Item>();
	private int lastFocusedIndex = -1;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the drawable's bounds to its intrinsic size centred on 0,0 and returns it.
	 */
	protected static Drawable boundCenter(Drawable marker) {
		final int width = Math.max(0, marker.getIntrinsicWidth());
		final int height = Math.max(0, marker.getIntrinsicHeight());
		marker.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/**
	 * Reads size() and createItem(i) again into the list this overlay draws and taps.
	 */
	protected final void populate() {
		items.clear();
		final int count = size();
		for (int i = 0; i < count; i++)
			items.add(createItem(i));
	}

	/**
	 * A null item, or one not in the populated list, leaves no item focused (index -1).
	 */
	public void setFocus(Item item) {
		lastFocusedIndex = item == null ? -1 : items.indexOf(item);
	}

	public int getLastFocusedIndex() {
		return lastFocusedIndex;
	}

	protected void setLastFocusedIndex(int index) {
		lastFocusedIndex = index;
	}

	/**
	 * Called when the marker of item index is tapped. Returns false here, so the tap goes on to the
	 * overlays below.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	public int getLatSpanE6() {
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (Item item : items) {
			min = Math.min(min, item.getPoint().getLatitudeE6());
			max = Math.max(max, item.getPoint().getLatitudeE6());
		}
		return items.isEmpty() ? 0 : max - min;
	}

	public int getLonSpanE6() {
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (Item item : items) {
			min = Math.min(min, item.getPoint().getLongitudeE6());
			max = Math.max(max, item.getPoint().getLongitudeE6());
		}
		return items.isEmpty() ? 0 : max - min;
	}

	// Overlay Override

	/**
	 * Draws the default marker at each item's point, in item order. Nothing is drawn as shadow.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The library draws the markers' shadows in the shadow pass; here that pass draws nothing.
		if (shadow || defaultMarker == null)
			return;
		for (Item item : items) {
			final Point point = mapView.toPixels(item.getPoint());
			canvas.save();
			canvas.translate(point.x, point.y);
			// Always the default marker; the library draws an item's own marker when it has one.
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Offers the tap to the items whose marker is under it, the last drawn first.
	 */
	@Override
	boolean tapAt(int x, int y, MapView mapView) {
		for (int i = items.size() - 1; i >= 0; i--)
			if (markerArea(items.get(i), mapView).contains(x, y) && onTap(i))
				return true;
		return false;
	}

	private Rect markerArea(Item item, MapView mapView) {
		final Point point = mapView.toPixels(item.getPoint());
		final Rect area = defaultMarker == null ? new Rect() : new Rect(defaultMarker.getBounds());
		if (area.isEmpty())
			area.set(-TAP_HALF_SIZE, -TAP_HALF_SIZE, TAP_HALF_SIZE, TAP_HALF_SIZE);
		area.offset(point.x, point.y);
		return area;
	}
}
