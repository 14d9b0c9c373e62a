/*
 * Click handler for the balloon's close button that hides the balloon of the overlay it was given
 * at construction.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

import android.view.View;

final class BalloonCloseListener implements View.OnClickListener {

	final BalloonItemizedOverlay balloon;
	
	// Constructor
	
	BalloonCloseListener(BalloonItemizedOverlay balloon) {
		this.balloon = balloon;
	}
	
	// OnClickListener Override
	
	@Override
	public final void onClick(View view) {
		this.balloon.hideBalloon();
	}
}
