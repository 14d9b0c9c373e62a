/*
 * Drives the app's content update end to end under Robolectric. Each test writes device content
 * through AppRun, starts an AppServer holding newer content and points the app at it with system
 * properties. It then launches the activities, waits for every UpdateThread and checks the
 * uploaded stats, notification 1002, dialogs, toasts and the directories under the app's files
 * dir. Order matters: write content first, call serve before the launch whose check must reach
 * that server, and join the update threads before reading results. Every server goes into servers
 * and is stopped after its test.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import fr.melnotec.ZeeAppPresenceAndroid.update.AssetInstaller;
import fr.melnotec.ZeeAppPresenceAndroid.update.UpdateThread;
import fr.melnotec.ZeeAppPresenceAndroid002.LaunchActivity;
import fr.melnotec.ZeeAppPresenceAndroid002.R;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Content update from the server stand-in, and the usage statistics it carries. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest
{
	/**
	 * A Label and two Buttons, Email first and GoToPage second; buttons() finds them in that
	 * order, and the first test expects only the Email click in the stats file.
	 */
	private static final String PAGE = "<template><block><config><name>title</name><type>Label</type><x>0</x><y>0</y><width>100</width><height>40</height></config></block>"
		+ "<block><config><name>mail</name><type>Button</type><x>0</x><y>50</y><width>100</width><height>40</height><actionType>Email</actionType><actionTarget>a@b.c</actionTarget></config></block>"
		+ "<block><config><name>go</name><type>Button</type><x>0</x><y>100</y><width>100</width><height>40</height><actionType>GoToPage</actionType><actionTarget>news</actionTarget></config></block></template>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Every server started by serve, stopped in stopServers so none outlives its test.
	 */
	private final List<AppServer> servers = new ArrayList<AppServer>();
	/**
	 * Set by launchAndCheck to the MainActivity once it has been started, resumed and made
	 * visible.
	 */
	private MainActivity main;
	/** Notification 1002 as the update thread left it, before the UI's completion cancels it. */
	private Notification update;

	@After
	public void stopServers()
	{
		for (AppServer server : servers)
			server.stop();
	}

	/**
	 * Two tabs: a template tab named home with the given title, and a news tab titled News. The
	 * first title tells the contents apart: Old on the device, Fresh on the server, Before in
	 * files/old.
	 */
	private static String tabs(String title)
	{
		return "<tabs><tab><title>" + title + "</title><name>home</name><type>template</type><template>page</template><dataSource>homeData</dataSource></tab>"
			+ "<tab><title>News</title><name>news</name><type>news</type><template>page</template><dataSource>newsData</dataSource></tab></tabs>";
	}

	/** The device's content (tab "Old") with the given config.xml. */
	private static void writeContent(String config) throws Exception
	{
		AppRun.prepareDevice();
		AppRun.writeContent("Tabs.xml", tabs("Old"));
		AppRun.writeContent("page.xml", PAGE);
		AppRun.writeContent("homeData.xml", "<data><block name=\"title\"><value key=\"text\">Hi</value></block></data>");
		AppRun.writeContent("newsData.xml", "<data><block name=\"config\"><value key=\"sourceFile\">news</value><value key=\"cellTemplate\">page</value></block></data>");
		// News item id 7: the first test clicks it and expects that id in the sent stats.
		AppRun.writeContent("news.xml", "<news><item><id>7</id><title>T</title><content>C</content><publishedOn>2024-01-02</publishedOn><image>n.jpg</image></item></news>");
		AppRun.writeContent("config.xml", config);
	}

	/** The server stand-in with newer content (tab "Fresh"), answering to the given key. */
	private AppServer serve(String key) throws Exception
	{
		// A new folder on each call, so a second serve in one test gets its own files.
		File dir = folder.newFolder();
		String[][] files = { { "Tabs.xml", tabs("Fresh") }, { "page.xml", PAGE }, { "homeData.xml", "<data/>" } };
		for (String[] file : files) {
			File f = new File(dir, file[0]);
			Files.write(f.toPath(), file[1].getBytes("UTF-8"));
			// Every served file gets the same fixed modification time.
			f.setLastModified(1700000000000L);
		}
		Context app = AppRun.app();
		// The server accepts only the given key; the third test passes another key to get a
		// refused check.
		AppServer server = new AppServer(dir, app.getString(R.string.app_id), key, "admin", "secret");
		servers.add(server);
		server.start();
		// Each serve overwrites these properties, so the app's next check goes to the newest
		// server.
		System.setProperty("zeeapp.updateUrl", server.updateUrl());
		System.setProperty("zeeapp.registerUrl", server.registerUrl());
		return server;
	}

	private static void joinUpdates() throws InterruptedException
	{
		// Joins every live UpdateThread, waiting up to 20 seconds for each; a thread still running
		// after that is left, and the test goes on.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof UpdateThread)
				thread.join(20000);
	}

	/**
	 * Launches the app with its update check. The UI's completion is posted to the main looper,
	 * which only runs once the activity is started: notification 1002 is read between the two.
	 */
	private void launchAndCheck() throws Exception
	{
		// The intent LaunchActivity starts next builds MainActivity, so it gets the extras the app
		// would give it; only create runs before the join.
		Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).create();
		joinUpdates();
		update = shadowOf(notifications()).getNotification(1002);
		main = controller.start().postCreate(null).resume().visible().get();
		// Runs the posted completion, which cancels notification 1002 and then shows the ask
		// dialog, a toast or nothing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NotificationManager notifications()
	{
		return (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static String text(int id)
	{
		return AppRun.app().getString(id);
	}

	private static File file(String path)
	{
		return new File(AppRun.app().getFilesDir(), path);
	}

	/**
	 * Depth-first: a Button comes before its children, and children come in index order.
	 */
	private static List<Button> buttons(View view)
	{
		List<Button> buttons = new ArrayList<Button>();
		if (view instanceof Button)
			buttons.add((Button) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				buttons.addAll(buttons(((ViewGroup) view).getChildAt(i)));
		return buttons;
	}

	/** Stats sent, zip unpacked to files/new, notification, ask, Yes restarts with the new content. */
	@Test
	public void downloadedUpdateIsAskedForAndApplied() throws Exception
	{
		// An empty config has no autoUpdate, so a downloaded update is asked for.
		writeContent("<config/>");
		MainActivity first = AppRun.launch(null);
		joinUpdates();
		// Clicks the Email button, then the GoToPage one.
		List<Button> buttons = buttons(AppRun.openTab(first, "home").findViewById(Id.main));
		buttons.get(0).performClick();
		buttons.get(1).performClick();
		Activity news = AppRun.openTab(first, "news");
		((ListView) news.findViewById(android.R.id.list)).performItemClick(null, 0, 7);
		AppRun.follow(news);
		// No server is up yet, so the actions wait in the local stats file.
		String logged = new String(Files.readAllBytes(file("stats").toPath()), "UTF-8");
		assertTrue(logged, logged.contains("<actionType>Email</actionType><actionDescription>actionTarget:a@b.c</actionDescription><page>home</page>"));
		assertFalse(logged, logged.contains("GoToPage"));

		// The app's own key, so the server answers with its newer content.
		AppServer server = serve(text(R.string.app_key));
		launchAndCheck();
		String sent = server.receivedStats().toString();
		assertTrue(sent, sent.contains("<page>home</page></pageStat>"));
		assertTrue(sent, sent.contains("<actionType>Email</actionType>"));
		assertTrue(sent, sent.contains("<news>7</news><page>news</page>"));
		assertTrue(server.existingFiles().contains("Tabs.xml"));
		assertEquals(text(Strings.notif_update_download1), shadowOf(update).getContentText());
		// Once sent, the stats file is removed, and the completion has cancelled the notification.
		assertFalse(file("stats").exists());
		assertNull(shadowOf(notifications()).getNotification(1002));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(text(Strings.askUpdate), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertTrue(file("new/Tabs.xml").exists());

		// Yes finishes MainActivity and starts it again with applyUpdateOnly; the restarted one
		// shows the Fresh tab.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertTrue(restart.getBooleanExtra("applyUpdateOnly", false));
		assertEquals(Arrays.asList("Fresh", "News"), AppRun.tabLabels((MainActivity) AppRun.start(restart)));
		// Applying left a timestamp in files/current and removed files/new.
		assertTrue(file("current/timestamp").exists());
		assertFalse(file("new").exists());
	}

	/** With autoUpdate the download restarts MainActivity at once, without asking. */
	@Test
	public void autoUpdateRestartsWithoutAsking() throws Exception
	{
		// An empty autoUpdate element is enough to skip the dialog.
		writeContent("<config><autoUpdate/></config>");
		serve(text(R.string.app_key));
		launchAndCheck();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(text(Strings.applyingUpdate), ShadowToast.getTextOfLatestToast());
		assertTrue(main.isFinishing());
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(restart.getBooleanExtra("applyUpdateOnly", false));
	}

	/** Nothing newer (304) -> up-to-date notification; a refused key (403) -> error one; neither asks. */
	@Test
	public void upToDateAndRefusedChecksOnlyNotify() throws Exception
	{
		writeContent("<config/>");
		AppServer server = serve(text(R.string.app_key));
		// The device timestamp equals the server's content time, so the check finds nothing newer.
		AppRun.writeContent("timestamp", Long.toString(server.contentTime()));
		launchAndCheck();
		assertEquals(text(Strings.notif_update_ok1), shadowOf(update).getContentText());
		assertNull(shadowOf(notifications()).getNotification(1002));

		// A second server with a key the app does not have; the properties now point to it, so
		// this check is refused.
		serve("another-key");
		launchAndCheck();
		assertEquals(text(Strings.notif_update_error1), shadowOf(update).getContentText());
		// The update thread's last line under this tag reports the error.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ZeeApp Update");
		assertEquals("Finished with error", logs.get(logs.size() - 1).msg);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(file("new").exists());
	}

	/** A download that does not unzip is dropped, and nothing is left to install. */
	@Test
	public void brokenDownloadIsDropped() throws Exception
	{
		writeContent("<config/>");
		AppRun.launch(null);
		joinUpdates();
		// Puts a file that is not a zip where a download lands and unpacks it directly, with no
		// UpdateThread involved.
		file("download").mkdirs();
		Files.write(file("download/content.zip").toPath(), "not a zip".getBytes("UTF-8"));
		// unpackDownload reports false and leaves neither files/new nor files/download behind.
		assertFalse(AssetInstaller.unpackDownload());
		assertFalse(file("new").exists());
		assertFalse(file("download").exists());
	}

	/**
	 * Unparsable Tabs.xml after an update -> files/old restored, updateError toast, restart;
	 * the restored content keeps the failed update's time, so the server does not send it again.
	 */
	@Test
	public void brokenContentRestoresPreviousOne() throws Exception
	{
		writeContent("<config/>");
		// files/old becomes a copy of the current content, but with tab Before and an older
		// timestamp.
		File old = file("old");
		old.mkdirs();
		for (String name : new String[] { "page.xml", "homeData.xml", "newsData.xml", "news.xml", "config.xml" })
			Files.copy(file("current/" + name).toPath(), new File(old, name).toPath());
		FileWriter writer = new FileWriter(new File(old, "Tabs.xml"));
		writer.write(tabs("Before"));
		writer.close();
		Files.write(new File(old, "timestamp").toPath(), "1600000000".getBytes("UTF-8"));
		// An unclosed Tabs.xml makes the launch fail to parse the current content.
		AppRun.writeContent("Tabs.xml", "<tabs><tab>");
		AppServer server = serve(text(R.string.app_key));
		// The current content claims the server's content time, as if it were the update that
		// failed.
		String failedUpdate = Long.toString(server.contentTime());
		AppRun.writeContent("timestamp", failedUpdate);

		MainActivity broken = AppRun.launch(null);
		joinUpdates();
		assertEquals(text(Strings.updateError), ShadowToast.getTextOfLatestToast());
		assertTrue(broken.isFinishing());
		assertFalse(old.exists());
		// The restored current content keeps failedUpdate, not the 1600000000 written into
		// files/old.
		assertEquals(failedUpdate, new String(Files.readAllBytes(file("current/timestamp").toPath()), "UTF-8"));
		// Following the restart intent shows the restored tabs.
		MainActivity restored = (MainActivity) AppRun.follow(broken);
		assertEquals(Arrays.asList("Before", "News"), AppRun.tabLabels(restored));
		joinUpdates();
		// The next check sends failedUpdate as lastUpdate, so the server has nothing newer to
		// send.
		assertEquals(failedUpdate, server.lastUpdateQuery().get("lastUpdate"));
		assertFalse(file("new").exists());
	}
}
