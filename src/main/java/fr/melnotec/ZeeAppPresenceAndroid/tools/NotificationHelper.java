/*
 * Shows and cancels notifications through the system notification service, which is reached from
 * the application's current activity, so that activity must be set before either call. Both
 * methods do nothing below API level 16 (Jelly Bean).
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

public final class NotificationHelper {
	public static void cancelNotification(int id) {
		if (android.os.Build.VERSION.SDK_INT
				>= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			((NotificationManager)ZeeAppPresenceApplication.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
		}
	}
	/**
	 * The notification is ongoing and alerts only once. A later call with the same notifId updates
	 * it in place without a new alert, and cancelNotification with that id removes it.
	 */
	public static void showNotification(String title, String description, String ticker, int iconResId, int notifId) {
		if (android.os.Build.VERSION.SDK_INT
				>= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			Notification n  = new Notification.Builder(ZeeAppPresenceApplication.currentActivity)
				        .setContentTitle(title)
				        .setContentText(description)
				        .setTicker(ticker)
				        .setSmallIcon(iconResId)
				        .setOnlyAlertOnce(true)
				        .setOngoing(true)
				        .build();
	 
			// currentActivity must be set.
			NotificationManager notificationManager = (NotificationManager)ZeeAppPresenceApplication.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
			 
			notificationManager.notify(notifId, n);
		}
	}
}
