/* Stand-in for the Google Maps v1 MapView (com.google.android.maps), which no registry serves:
 * draws no tiles, only a plain background and its overlays, lays children out at their map points
 * and turns a tap into the ItemizedOverlay onTap of the marker under it. */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Projection: plain equirectangular, 256 * 2^zoom pixels for 360 degrees on both axes, the map
 * centre at the middle of the view, north up. So a point dLon degrees east of the centre is
 * dLon * 256 * 2^zoom / 360 pixels right of the middle.
 */
public class MapView extends ViewGroup {
	public static final int MIN_ZOOM = 1;
	public static final int MAX_ZOOM = 21;
	private static final int BACKGROUND = Color.rgb(0xE8, 0xE4, 0xDC);

	private final MapController controller;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = MIN_ZOOM;
	private boolean tapStarted;
	private float downX;
	private float downY;

	/**
	 * The key is not used: no tiles are fetched.
	 */
	public MapView(Context context, String apiKey) {
		super(context);
		this.controller = new MapController(this);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * The overlays, drawn in list order (the last on top) and offered taps from the last.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	/**
	 * Where point lies on this view, in pixels from its top left, at the current centre and zoom.
	 */
	public Point toPixels(GeoPoint point) {
		// The latitude term is linear here, unlike the library's Mercator projection, where
		// north-south spacing grows away from the equator, so stub pixel positions differ from the
		// library's away from the centre.
		final double pixelsPerDegree = pixelsPerDegree(zoom);
		final double x = getWidth() / 2.0 + (point.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * pixelsPerDegree;
		final double y = getHeight() / 2.0 - (point.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * pixelsPerDegree;
		return new Point((int)Math.round(x), (int)Math.round(y));
	}

	/**
	 * The map point under view pixel x,y: the inverse of toPixels.
	 */
	public GeoPoint fromPixels(int x, int y) {
		final double pixelsPerDegree = pixelsPerDegree(zoom);
		final double latitude = center.getLatitudeE6() - (y - getHeight() / 2.0) / pixelsPerDegree * 1E6;
		final double longitude = center.getLongitudeE6() + (x - getWidth() / 2.0) / pixelsPerDegree * 1E6;
		return new GeoPoint((int)Math.round(latitude), (int)Math.round(longitude));
	}

	static double pixelsPerDegree(int zoom) {
		return 256.0 * (1 << zoom) / 360.0;
	}

	/**
	 * Used by the MapController: sets the centre and zoom, then lays out and redraws.
	 */
	void moveTo(GeoPoint center, int zoom) {
		this.center = center;
		this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		requestLayout();
		invalidate();
	}

	// ViewGroup Override

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * Each child sits at its point's pixel, anchored there by its alignment; a child without a
	 * point sits at the top left.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			final LayoutParams params = (LayoutParams)child.getLayoutParams();
			final int width = child.getMeasuredWidth();
			final int height = child.getMeasuredHeight();
			int left = 0;
			int top = 0;
			if (params.point != null) {
				final Point point = toPixels(params.point);
				left = point.x;
				top = point.y;
				final int horizontal = params.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
				final int vertical = params.alignment & Gravity.VERTICAL_GRAVITY_MASK;
				if (horizontal == Gravity.CENTER_HORIZONTAL)
					left -= width / 2;
				else if (horizontal == Gravity.RIGHT)
					left -= width;
				if (vertical == Gravity.CENTER_VERTICAL)
					top -= height / 2;
				else if (vertical == Gravity.BOTTOM)
					top -= height;
			}
			child.layout(left, top, left + width, top + height);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(BACKGROUND);
		for (int i = 0; i < overlays.size(); i++) {
			overlays.get(i).draw(canvas, this, true);
			overlays.get(i).draw(canvas, this, false);
		}
	}

	/**
	 * A down then an up within the touch slop of it is a tap at the down's place.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps are handled here; a drag never pans the map, as it does on the library's
		// MapView.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tapStarted = true;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (tapStarted && Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop)
				dispatchTap((int)downX, (int)downY);
			tapStarted = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tapStarted = false;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Offers the tap to the overlays from the top-most; the first that takes it ends the search.
	 */
	private boolean dispatchTap(int x, int y) {
		for (int i = overlays.size() - 1; i >= 0; i--)
			if (overlays.get(i).tapAt(x, y, this))
				return true;
		return false;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
		return params instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null, LayoutParams.BOTTOM_CENTER);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
		return new LayoutParams(params.width, params.height, null, LayoutParams.BOTTOM_CENTER);
	}

	/**
	 * Places a child at a map point. alignment is a Gravity mask telling which point of the child
	 * sits on the map point.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int MODE_MAP = 0;
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		/** Only MODE_MAP: the child moves with the map. */
		public int mode = MODE_MAP;
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
