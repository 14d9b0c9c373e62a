package fr.melnotec.ZeeAppPresenceAndroid.tools;

import java.util.TimerTask;

final class CloseActivityTask extends TimerTask  {
	final ActivityCloser owner;
	
    CloseActivityTask(ActivityCloser parent) {
    	owner = parent;
	}

	@Override
	public final void run() {
        // Runs on the Timer thread, so finishing is posted to the UI thread.
        owner.activity.runOnUiThread(new FinishActivityRunnable(this));
        // The timer has no other task, so its thread ends here.
        owner.timer.cancel();
    }
}
