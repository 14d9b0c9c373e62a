package fr.melnotec.ZeeAppPresenceAndroid.tools;

import fr.melnotec.ZeeAppPresenceAndroid.MainActivity;

final class FinishActivityRunnable implements Runnable {
	final CloseActivityTask timerTask;
	
	FinishActivityRunnable(CloseActivityTask parent) {
		timerTask = parent;
	}
		
	@Override
	public final void run() {
		// Runs on the UI thread through runOnUiThread. Like back on the page, the close clears
		// MainActivity.shouldFinishCurrent, unless the page was already left.
		if (!timerTask.owner.activity.isFinishing())
			MainActivity.shouldFinishCurrent = false;
		timerTask.owner.activity.finish();
	}
}
