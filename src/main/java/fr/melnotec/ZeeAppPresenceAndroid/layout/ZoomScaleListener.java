/*
 * Turns pinch gestures into zoom on a ZoomImageView. onScaleBegin sets pinch mode so moves stop
 * panning, and each onScale multiplies currentScale by the factor since the last event and applies
 * it about the gesture focus through scaleTo.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.view.ScaleGestureDetector;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ZoomImageView owner;

	protected ZoomScaleListener(ZoomImageView owner) {
		super();
		this.owner = owner;
	}

	// when a scale gesture is detected, use it to resize the image
	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		float factor = detector.getScaleFactor();
		owner.targetScale = factor * owner.currentScale;
		owner.scaleTo(owner.targetScale, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		owner.touchMode = ZoomImageView.PINCH;
		return true;
	}
}
