/*
 * Runnable that cancels the notification with the fixed id 1001 through NotificationHelper when
 * run.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

public final class NotificationCanceller implements Runnable {
	final int notificationId;
	
	public NotificationCanceller() {
		notificationId = 1001;
	}
	
	@Override
	public final void run() {
		NotificationHelper.cancelNotification(notificationId);
	}
}
