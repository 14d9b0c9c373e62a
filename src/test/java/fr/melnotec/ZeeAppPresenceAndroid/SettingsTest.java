/*
 * Drives the settings screen from the options menu. ConfigActivity loads its toggles from the
 * shared preferences named ConfigActivity.preferencesName and writes them back when back is
 * pressed. launch prepares the device and writes a minimal one-tab content before starting
 * MainActivity. settings clicks the menu item and follows the activity that starts. The admin test
 * switches appId to "2" after launch, so ConfigActivity shows login, password and test-mode
 * fields. It then checks that the next launch's update and registration requests, made to a local
 * AppServer, carry the test code and credentials.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ToggleButton;

import appserver.AppServer;

import fr.melnotec.ZeeAppPresenceAndroid002.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, its notification toggles and the admin fields of app id "2". */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static MainActivity launch() throws Exception
	{
		AppRun.prepareDevice();
		AppRun.writeContent("Tabs.xml", "<tabs><tab><title>Home</title><name>home</name><type>template</type><template>page</template><dataSource>data</dataSource></tab></tabs>");
		AppRun.writeContent("page.xml", "<template/>");
		AppRun.writeContent("data.xml", "<data/>");
		return AppRun.launch(null);
	}

	/** The options menu's settings item opens ConfigActivity. */
	private static ConfigActivity settings(MainActivity main)
	{
		shadowOf(main).clickMenuItem(Id.config);
		return (ConfigActivity) AppRun.follow(main);
	}

	private static SharedPreferences preferences()
	{
		// The same file and mode ConfigActivity uses, so values written here are what the screen
		// loads and values it saves can be read back.
		return AppRun.app().getSharedPreferences(ConfigActivity.preferencesName, Context.MODE_PRIVATE);
	}

	private static boolean checked(ConfigActivity config, int id)
	{
		return ((ToggleButton) config.findViewById(id)).isChecked();
	}

	/** Menu -> ConfigActivity: toggles loaded from the preferences, saved on back; no admin fields for app id 1. */
	@Test
	public void togglesAreLoadedAndSavedOnBack() throws Exception
	{
		MainActivity main = launch();
		// Written after launch and before the settings open, so the screen must read the stored
		// false. The other toggles have nothing stored and are expected on.
		preferences().edit().putBoolean("notification_vibrate", false).commit();
		ConfigActivity config = settings(main);
		// No admin fields exist for app id 1, so the lookup returns null.
		assertNull(config.findViewById(Id.login));
		assertTrue(checked(config, Id.notification_enable));
		assertFalse(checked(config, Id.notification_vibrate));
		config.findViewById(Id.notification_sound).performClick();
		config.onBackPressed();
		assertTrue(config.isFinishing());
		// Each fallback is the opposite of the expected value, so a key that was never saved fails
		// the check.
		assertFalse(preferences().getBoolean("notification_sound", true));
		assertFalse(preferences().getBoolean("notification_vibrate", true));
		assertTrue(preferences().getBoolean("notification_enable", false));
		assertTrue(preferences().getBoolean("notification_light", false));
	}

	/** App id "2": admin fields loaded and saved; test mode sends test code, login and password instead of the key. */
	@Test
	public void adminTestModeChangesServerRequests() throws Exception
	{
		MainActivity main = launch();
		// appId is static and set before the settings open, so the screen built next includes the
		// admin fields.
		ZeeAppPresenceApplication.appId = "2";
		preferences().edit().putString("login", "admin").putString("testCode", "42").commit();
		ConfigActivity config = settings(main);
		assertEquals("admin", ((EditText) config.findViewById(Id.login)).getText().toString());
		((EditText) config.findViewById(Id.password)).setText("secret");
		// Password and test mode change only on screen; back below is what stores them.
		config.findViewById(Id.testMode).performClick();

		File dir = folder.newFolder();
		Files.write(new File(dir, "Tabs.xml").toPath(), "<tabs/>".getBytes("UTF-8"));
		// The server's credentials admin and secret match the stored login and the typed password,
		// and its folder holds an empty tab list as the content to serve.
		AppServer server = new AppServer(dir, "1", AppRun.app().getString(R.string.app_key), "admin", "secret");
		server.start();
		try {
			// Both URLs are set before back and the relaunch so every request they cause reaches
			// this server.
			System.setProperty("zeeapp.updateUrl", server.updateUrl());
			System.setProperty("zeeapp.registerUrl", server.registerUrl());
			config.onBackPressed();
			AppRun.launch(null);
			// The work of the new launch finishes after launch returns, so both checks poll
			// instead of reading at once.
			assertTrue(AppRun.await(() -> ShadowDialog.getLatestDialog() != null));
			// In test mode the registration's appId is the test code 42, not the app id.
			assertTrue(AppRun.await(() -> server.registrations().stream().anyMatch(r -> "42".equals(r.get("appId")))));
			Map<String, String> query = server.lastUpdateQuery();
			assertEquals("42", query.get("appId"));
			assertEquals("admin", query.get("login"));
			assertEquals("secret", query.get("password"));
			// Test mode sends login and password in place of the key, so key must be absent.
			assertFalse(query.containsKey("key"));
		}
		finally {
			server.stop();
		}
	}
}
