/*
 * Handles every touch on a ZoomImageView. Each event first goes to the scale detector; then down
 * starts a drag, move pans through translateBy while still in drag mode, and up or pointer-up ends
 * the gesture. Returning true keeps the view receiving the rest of the gesture.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class ZoomTouchListener implements View.OnTouchListener {
	final ZoomImageView owner;

	ZoomTouchListener(ZoomImageView owner) {
		this.owner = owner;
	}

	// handle touch events
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Let the ScaleGestureDetector inspect all events.
		owner.scaleDetector.onTouchEvent(event);
		// Get the current touch co-ordinates
		final PointF touchPoint = new PointF(event.getX(), event.getY());
		// Decide what to do based on the touch event
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touch has began so mark for possible drag
			// scroll operation
			owner.touchMode = ZoomImageView.DRAG;
			// lastTouch starts at the down point, so the first move pans by its distance from
			// there.
			owner.lastTouch = touchPoint;
			break;
		case MotionEvent.ACTION_UP:
			owner.touchMode = ZoomImageView.NONE;
			int xDiffUp = (int) Math.abs(touchPoint.x - owner.lastTouch.x);
			int yDiffUp = (int) Math.abs(touchPoint.y - owner.lastTouch.y);
			// Each drag step moves lastTouch, so the distance is measured from the last position
			// handled; under 3 px on both axes counts as a tap.
			if (xDiffUp < 3 && yDiffUp < 3) {
				// The touch ended at very close to the
				// action down position so perform a single tap
				owner.performClick();
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Zoom has ended
			owner.touchMode = ZoomImageView.NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Drag has been initiated
			if (owner.touchMode == ZoomImageView.DRAG) {
				owner.translateBy(touchPoint.x, touchPoint.y);
			}
			break;
		}
		return true;
	}
}
