package fr.melnotec.ZeeAppPresenceAndroid.tools;

final class FinishActivityRunnable implements Runnable {
	final CloseActivityTask timerTask;
	
	FinishActivityRunnable(CloseActivityTask parent) {
		timerTask = parent;
	}
		
	@Override
	public final void run() {
		// Runs on the UI thread through runOnUiThread.
		timerTask.owner.activity.finish();
	}
}
