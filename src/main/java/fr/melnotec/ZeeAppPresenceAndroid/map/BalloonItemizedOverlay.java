/*
 * Item overlay that shows one balloon view above the focused item, built lazily on first show and
 * reused afterwards. Taps on items and setFocus store the focused item and call showBalloon, which
 * first hides the balloons of other such overlays on the same map; hideBalloon clears the focus.
 * Each tap also sets a shared static flag for 300 ms, which ResetTapTask clears through one static
 * Handler.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import fr.melnotec.ZeeAppPresenceAndroid.Id;

import java.util.List;

public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	/**
	 * Shared by every instance and created when the class loads, so that thread needs a Looper.
	 */
	private static Handler handler = new Handler();
	static boolean tapPending = false;
	private static Runnable resetTapTask = new ResetTapTask();
	private BalloonView<Item> balloonView;
	private View balloonInner;
	private View closeButton;
	private boolean closeEnabled;
	private boolean disclosureEnabled;
	private boolean animateToFocus;
	private MapView mapView;
	private int balloonOffset;
	final MapController mapController;
	int focusedIndex;
	Item focusedItem;
	
	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.disclosureEnabled = false;
		this.closeEnabled = true;
		this.animateToFocus = true;
		this.mapView = mapView;
		this.balloonOffset = 0;
		this.mapController = this.mapView.getController();
	}
	
	// Private methods
	
	// Return true if the balloon view had already been created
	private final boolean showBalloon() {
		boolean previouslyVisible;
		// The close and disclosure flags are read only here, on first creation, so changing them
		// later does not alter a balloon already built.
		if (this.balloonView == null) {
			previouslyVisible = false;
			this.balloonView = new BalloonView(this.mapView.getContext(), this.balloonOffset);
			this.balloonInner = this.balloonView.findViewById(Id.balloon_inner_layout);
			this.balloonInner.setOnTouchListener(new BalloonTouchListener(this));
			this.closeButton = this.balloonView.findViewById(Id.balloon_close);
			if (this.closeButton != null) {
				if (!this.closeEnabled)
					this.closeButton.setVisibility(View.GONE);
				else
					this.closeButton.setOnClickListener(new BalloonCloseListener(this));
			}
			// The disclosure indicator only appears when the close button is off.
			if (this.disclosureEnabled && !this.closeEnabled) {
				final View disclosure = this.balloonView.findViewById(Id.balloon_disclosure);
				if (disclosure != null)
					disclosure.setVisibility(View.VISIBLE);
			}
		} else {
			previouslyVisible = true;
		}
		this.balloonView.setVisibility(View.GONE);
		final List<Overlay> overlays = this.mapView.getOverlays();
		// Only one balloon stays open across all balloon overlays on this map.
		if (overlays.size() > 1)
			for (final Overlay overlay : overlays)
				if (overlay instanceof BalloonItemizedOverlay<?> && overlay != this)
					((BalloonItemizedOverlay<?>)overlay).hideBalloon();
		if (this.focusedItem != null)
			this.balloonView.setData(this.focusedItem);
		final GeoPoint point = this.focusedItem.getPoint();
		// Anchored at the item's point by its bottom centre, in map mode so it moves with the map
		// when panned.
		final MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
		params.mode = MapView.LayoutParams.MODE_MAP;
		this.balloonView.setVisibility(View.VISIBLE);
		// An existing view is already a child of the map, so only its layout params are replaced.
		if (previouslyVisible)
			this.balloonView.setLayoutParams(params);
		else
			this.mapView.addView(this.balloonView, params);
		return previouslyVisible;
	}
	
	// Protected methods
	
	protected boolean onBalloonTap(Item item) {
		return false;
	}
	
	// Public methods
	
	public final void hideBalloon() {
		if (this.balloonView != null)
			this.balloonView.setVisibility(View.GONE);
		// Clears only this class's focused item; the ItemizedOverlay focus kept by the superclass
		// is left as is.
		this.focusedItem = null;
	}
	
	public Item getFocus() {
		return this.focusedItem;
	}

	public final void enableCloseButton() {
		this.closeEnabled = true;
	}
	
	public final void disableDisclosure() {
		this.disclosureEnabled = false;
	}
	
	// ItemizedOverlay Override
	
	@Override
	public void setFocus(Item item) {
		super.setFocus(item);
		this.focusedIndex = this.getLastFocusedIndex();
		this.focusedItem = item;
		if (this.focusedItem == null)
			this.hideBalloon();
		else
			this.showBalloon();
	}
	
	@Override
	public final boolean onTap(int index) {
		// Cancelling the pending reset restarts the 300 ms window, so rapid taps keep tapPending
		// true until 300 ms after the last one.
		handler.removeCallbacks(resetTapTask);
		tapPending = true;
		handler.postDelayed(resetTapTask, 300L);
		this.focusedIndex = index;
		this.focusedItem = this.createItem(index);
		this.setLastFocusedIndex(index);
		this.showBalloon();
		if (this.animateToFocus)
			mapController.animateTo(this.focusedItem.getPoint());
		return true;
	}	
}
