/*
 * Runnable that calls notifyResult on whatever thread runs it; UpdateThread posts it to the UI
 * thread.
 */
package fr.melnotec.ZeeAppPresenceAndroid.update;

final class UpdateCompletion implements Runnable {
	final UpdateThread updateThread;
	
	UpdateCompletion(UpdateThread updateThread) {
		this.updateThread = updateThread;
	}
	
	public final void run() {
		updateThread.notifyResult();
	}
}
