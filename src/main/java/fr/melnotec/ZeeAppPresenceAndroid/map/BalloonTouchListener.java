/*
 * Touch handler on the balloon's inner layout that shows a pressed state on the main layout's
 * background. It reports a tap to the overlay when the finger lifts near where it went down.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.Id;

final class BalloonTouchListener implements View.OnTouchListener {
	final BalloonItemizedOverlay balloon;
	float downX;
	float downY;
	
	BalloonTouchListener(BalloonItemizedOverlay balloon) {
		this.balloon = balloon;
	}
	
	// OnTouchListener Override
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		final View parent = (View)v.getParent();
		final Drawable bg = parent.findViewById(Id.balloon_main_layout).getBackground();
		final boolean result;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			result = true;
			if (bg.setState(new int[] { android.R.attr.state_pressed }))
				bg.invalidateSelf();
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			result = true;
			if (bg.setState(new int[] {}))
				bg.invalidateSelf();
			// A tap needs less than 40 px of travel on each axis; down at (10,10) and up at
			// (45,20) gives 35 and 10, so it counts.
			if (Math.abs(downX - event.getX()) < 40 && Math.abs(downY - event.getY()) < 40)
				this.balloon.onBalloonTap(this.balloon.focusedItem);
		} else {
			result = false;
		}
		return result;
	}
}
