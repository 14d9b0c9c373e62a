/*
 * Checks, under Robolectric, that the app registers the device for push at launch and unregisters
 * once the settings turn notifications off, and that incoming push messages become notifications
 * shaped by the settings toggles. The helpers share one flow. launch writes a one-tab content set
 * and starts MainActivity. toggle flips a ConfigActivity button and leaves with back so the choice
 * is stored. deliver runs GCMIntentService on an intent. message compares
 * GCMIntentService.notifyID before and after delivery to tell whether anything was posted. The
 * registration test needs a local AppServer and a system property pointing the app at it, set
 * before launch.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import appserver.AppServer;

import fr.melnotec.ZeeAppPresenceAndroid002.GCMIntentService;
import fr.melnotec.ZeeAppPresenceAndroid002.LaunchActivity;
import fr.melnotec.ZeeAppPresenceAndroid002.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push registration per the settings, and incoming messages as notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest
{
	private static MainActivity launch() throws Exception
	{
		// Writes the least content that lets MainActivity open: a tab list with one template tab,
		// plus the template and data files that tab names.
		AppRun.writeContent("Tabs.xml", "<tabs><tab><title>Home</title><name>home</name><type>template</type><template>page</template><dataSource>data</dataSource></tab></tabs>");
		AppRun.writeContent("page.xml", "<template/>");
		AppRun.writeContent("data.xml", "<data/>");
		return AppRun.launch(null);
	}

	/** Settings screen: clicks the given toggle, then back. */
	private static void toggle(MainActivity main, int id)
	{
		shadowOf(main).clickMenuItem(Id.config);
		ConfigActivity config = (ConfigActivity) AppRun.follow(main);
		config.findViewById(id).performClick();
		// Leaves with back rather than finishing, because ConfigActivity saves its toggles on
		// back, as SettingsTest checks.
		config.onBackPressed();
	}

	private static void deliver(Intent intent)
	{
		// Calls onHandleIntent directly after create, so the intent is handled before deliver
		// returns and the test can check its effects at once.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	/** Delivers a push message for the page; returns its notification, or null. */
	private static Notification message(String text, String page)
	{
		// message counts a change in notifyID as a posted notification and then looks it up with
		// the page as tag and the new id. An unchanged id gives null, which is how the disabled
		// case is seen.
		int last = GCMIntentService.notifyID;
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", text).putExtra("p", page));
		return last == GCMIntentService.notifyID ? null : notifications().getNotification(page, GCMIntentService.notifyID);
	}

	private static ShadowNotificationManager notifications()
	{
		// The shadow of the system NotificationManager keeps posted notifications, so they can be
		// read back by tag and id.
		return shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Launch registers; the registration id reaches the server; notifications off in the settings unregisters. */
	@Test
	public void registrationFollowsTheSettings() throws Exception
	{
		AppRun.prepareDevice();
		// The server is built with the app files dir, app id "1", the app key from resources and
		// admin credentials; the registration below must echo the id and key.
		AppServer server = new AppServer(AppRun.app().getFilesDir(), "1", AppRun.app().getString(R.string.app_key), "admin", "admin");
		server.start();
		try {
			// Set before launch so the registration the app sends goes to this local server.
			System.setProperty("zeeapp.registerUrl", server.registerUrl());
			MainActivity main = launch();
			// Launch is expected to have started GCMIntentService. That same intent is handed back
			// to the service, and its registration_id extra must reach the server as deviceToken.
			Intent registration = shadowOf(AppRun.app()).getNextStartedService();
			assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
			deliver(registration);
			// The upload is not complete when deliver returns, so the test polls until the server
			// has recorded a registration.
			assertTrue(AppRun.await(() -> !server.registrations().isEmpty()));
			Map<String, String> sent = server.registrations().get(0);
			assertEquals("1", sent.get("appId"));
			assertEquals(AppRun.app().getString(R.string.app_key), sent.get("appKey"));
			assertEquals(registration.getStringExtra("registration_id"), sent.get("deviceToken"));

			toggle(main, Id.notification_enable);
			// Turning notifications off starts a service whose unregistered extra is the package
			// name; a new launch must do it again, so the off setting persists across launches.
			assertEquals(AppRun.app().getPackageName(), shadowOf(AppRun.app()).getNextStartedService().getStringExtra("unregistered"));
			launch();
			assertEquals(AppRun.app().getPackageName(), shadowOf(AppRun.app()).getNextStartedService().getStringExtra("unregistered"));
		}
		finally {
			// Stopped in finally so a failed assertion does not leave the server running for later
			// tests.
			server.stop();
		}
	}

	/**
	 * A message -> notification tagged with its page, effects per the toggles, opening LaunchActivity
	 * on that page, also after a newer message for another page; none when off.
	 */
	@Test
	public void messageNotifiesPerTheSettings() throws Exception
	{
		AppRun.prepareDevice();
		MainActivity main = launch();
		Notification notification = message("Hello", "news");
		assertEquals("Hello", shadowOf(notification).getContentText());
		// Sound, vibrate and light are all on by default. Masking with effects ignores any other
		// defaults bits the notification may carry.
		int effects = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		assertEquals(effects, notification.defaults & effects);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(LaunchActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("news", open.getStringExtra("pageName"));

		toggle(main, Id.notification_vibrate);
		// With vibrate off, only DEFAULT_VIBRATE drops out of the mask. This message is for
		// another page (tickets), and the first notification's pending intent must stay live and
		// still point to news, so a newer message does not replace an older page's intent.
		assertEquals(effects & ~Notification.DEFAULT_VIBRATE, message("Again", "tickets").defaults & effects);
		assertFalse(shadowOf(notification.contentIntent).isCanceled());
		assertEquals("news", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("pageName"));

		toggle(main, Id.notification_enable);
		// With notifications off, no notification is posted and notifyID stays put, so message
		// returns null.
		assertNull(message("Off", "news"));
	}
}
