/*
 * Runnable that clears the shared tap flag of BalloonItemizedOverlay.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

final class ResetTapTask implements Runnable {

	@Override
	public final void run() {
		BalloonItemizedOverlay.tapPending = false;
	}
}
