/*
 * Checks the intro video splash and the startup page that config.xml chooses. launch writes a
 * visible home tab, a hidden promo tab, the given config.xml and a placeholder intro.mp4, then
 * starts MainActivity. play follows MainActivity to SplashVideoActivity, registers media info for
 * the video's path with ShadowMediaPlayer, fires the surface callbacks by hand and advances the
 * main looper so the player starts. The tests then drive touch, back and the clock to see when the
 * splash finishes.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import fr.melnotec.ZeeAppPresenceAndroid.tools.CustomVideoView;
import fr.melnotec.ZeeAppPresenceAndroid.views.TemplateTabActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The splash video and the startup page that config.xml asks for. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest
{
	/**
	 * promo uses the same template and data as home but has visible 0, so it exists as a page
	 * without showing as a tab.
	 */
	private static final String TABS = "<tabs><tab><title>Home</title><name>home</name><type>template</type><template>home</template><dataSource>homeData</dataSource></tab>"
		+ "<tab><title>Promo</title><name>promo</name><type>template</type><template>home</template><dataSource>homeData</dataSource><visible>0</visible></tab></tabs>";

	/** Content with the given config.xml and a video file; launches the app. */
	private MainActivity launch(String config, Intent intent) throws Exception
	{
		AppRun.prepareDevice();
		AppRun.writeContent("Tabs.xml", TABS);
		AppRun.writeContent("home.xml", "<template><block><config><name>title</name><type>Label</type><x>0</x><y>0</y><width>100</width><height>40</height></config></block></template>");
		AppRun.writeContent("homeData.xml", "<data><block name=\"title\"><value key=\"text\">Welcome</value></block></data>");
		AppRun.writeContent("config.xml", config);
		// Not real video data: ShadowMediaPlayer supplies the duration from the media info
		// registered in play.
		AppRun.writeContent("intro.mp4", "video");
		return AppRun.launch(intent);
	}

	/** The splash activity with its video registered, its surface created and the player prepared. */
	private SplashVideoActivity play(MainActivity main)
	{
		// The key must match the source the video view sets, an absolute path under files/current,
		// or the registered media info is not found.
		Uri uri = Uri.parse(new File(AppRun.app().getFilesDir(), "current/intro.mp4").getAbsolutePath());
		// MediaInfo(2000, 100) gives a 2000 ms video that takes 100 ms to prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.app(), uri), new ShadowMediaPlayer.MediaInfo(2000, 100));
		SplashVideoActivity splash = (SplashVideoActivity) AppRun.follow(main);
		CustomVideoView video = (CustomVideoView) splash.findViewById(Id.videoView);
		// The fake surface holder does not create a surface on its own, so its callbacks are
		// called here to let playback begin.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(video.getHolder());
		// 200 ms on the main looper passes the 100 ms preparation, so the player has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(video.isPlaying());
		return splash;
	}

	private static void touch(SplashVideoActivity splash)
	{
		// A single ACTION_DOWN at (10, 10) with no matching up event is the touch the splash
		// reacts to.
		splash.findViewById(Id.videoView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	/** introVideo skippable="0": plays in landscape, touch and back don't close it, the end does. */
	@Test
	public void unskippableVideoPlaysUntilItsEnd() throws Exception
	{
		MainActivity main = launch("<config><introVideo file=\"intro.mp4\" orientation=\"landscape\" skippable=\"0\"/></config>", null);
		// The splash is started for a result; peek leaves the intent in place so play can still
		// follow it.
		assertEquals(SplashVideoActivity.class.getName(), shadowOf(main).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		SplashVideoActivity splash = play(main);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());
		touch(splash);
		splash.onBackPressed();
		assertFalse(splash.isFinishing());
		// 2100 ms passes the 2000 ms duration, so completion has fired and only the end closes the
		// splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(splash.isFinishing());
	}

	/** A video file that is not in the content closes the splash at once, even when unskippable. */
	@Test
	public void missingVideoClosesSplash() throws Exception
	{
		MainActivity main = launch("<config><introVideo file=\"gone.mp4\" skippable=\"0\"/></config>", null);
		// gone.mp4 was never written, and the splash is already finishing when followed, with no
		// touch or time passing.
		assertTrue(AppRun.follow(main).isFinishing());
	}

	/** A skippable video (the default) closes on a touch. */
	@Test
	public void skippableVideoClosesOnTouch() throws Exception
	{
		SplashVideoActivity splash = play(launch("<config><introVideo file=\"intro.mp4\"/></config>", null));
		touch(splash);
		// No skippable attribute means skippable, so one touch closes it.
		assertTrue(splash.isFinishing());
	}

	/** introPage: the hidden page starts with its timeout; a launch for a named page shows no video. */
	@Test
	public void startupPageOpensWithTimeoutAndPageLaunchSkipsVideo() throws Exception
	{
		String config = "<config><introVideo file=\"intro.mp4\"/><introPage name=\"promo\" timeout=\"1\"/></config>";
		MainActivity main = launch(config, null);
		// Intents come back in the order they were started: the promo page before the splash.
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(TemplateTabActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("promo", page.getStringExtra("tabTag"));
		// The timeout attribute reaches the page as an int extra; 0 is the fallback and would fail
		// the check.
		assertEquals(1, page.getIntExtra("timeout", 0));
		assertEquals(SplashVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A launch that names a page still opens the startup page, but then starts nothing else.
		main = launch(config, new Intent().putExtra("pageName", "home"));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("promo", next.getStringExtra("tabTag"));
		// No splash follows the promo page on this launch.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
