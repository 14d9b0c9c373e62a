/*
 * Closes an activity after a delay in seconds: the constructor starts a timer whose single task
 * later finishes the activity on the UI thread.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public final class ActivityCloser {
	protected final Activity activity;
	protected final Timer timer;
	
	public ActivityCloser(Activity activity, int delaySec) {
		this.activity = activity;
		
		timer = new Timer();

		TimerTask myTask = new CloseActivityTask(this);
		
		timer.schedule(myTask, 1000*delaySec);
	}
}
