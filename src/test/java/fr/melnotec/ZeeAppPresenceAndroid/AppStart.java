/*
 * Starts the app server on loopback with the shipped content, points the app's update and register
 * URLs at it, launches the app, and prints the tab bar and the first page's texts. It then drives
 * the push registration and waits for the update check, printing what reached the server and what
 * the user was shown.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import appserver.AppServer;

import fr.melnotec.ZeeAppPresenceAndroid002.GCMIntentService;
import fr.melnotec.ZeeAppPresenceAndroid002.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): runs the app in Robolectric, its host, against the app server stand-in on
 * loopback, and prints what it shows. Not part of the test run: surefire picks up *Test classes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		Context app = AppRun.app();
		AppServer server = new AppServer(new File("src/main/content"), app.getString(R.string.app_id), app.getString(R.string.app_key), "admin", "admin");
		server.start();
		try {
			AppRun.prepareDevice();
			// Set after prepareDevice, which would otherwise leave the URLs on the closed port.
			System.setProperty("zeeapp.updateUrl", server.updateUrl());
			System.setProperty("zeeapp.registerUrl", server.registerUrl());

			MainActivity main = AppRun.launch(null);
			System.out.println("Tab bar: " + AppRun.tabLabels(main));
			Activity page = AppRun.openTab(main, null);
			System.out.println("Page \"" + main.getTabHost().getCurrentTabTag() + "\": " + AppRun.texts(page.findViewById(Id.main)));

			// The push registration: the GCM stand-in hands its intent to the app's service.
			Intent registration = shadowOf(AppRun.app()).getNextStartedService();
			if (registration != null)
				Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
			// The await result is not checked; whatever arrived in time is printed.
			AppRun.await(() -> !server.registrations().isEmpty());
			System.out.println("Push registration sent to the server: " + server.registrations());

			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Waits for either a notification with that id or any dialog, and prints the dialog's
			// message first if it is an AlertDialog.
			AppRun.await(() -> shadowOf(notifications).getNotification(1002) != null || ShadowDialog.getLatestDialog() != null);
			if (ShadowDialog.getLatestDialog() instanceof AlertDialog)
				System.out.println("Update: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
			else if (shadowOf(notifications).getNotification(1002) != null)
				System.out.println("Update: " + shadowOf(shadowOf(notifications).getNotification(1002)).getContentText());
		}
		finally {
			// Stopped in finally so that a failure does not leave the server holding its port.
			server.stop();
		}
	}
}
