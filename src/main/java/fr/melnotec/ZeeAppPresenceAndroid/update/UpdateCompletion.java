package fr.melnotec.ZeeAppPresenceAndroid.update;

final class UpdateCompletion implements Runnable {
	final UpdateThread updateThread;
	
	UpdateCompletion(UpdateThread updateThread1) {
		updateThread = updateThread1;
	}
	
	public final void run() {
		updateThread.notifyResult();
	}
}
