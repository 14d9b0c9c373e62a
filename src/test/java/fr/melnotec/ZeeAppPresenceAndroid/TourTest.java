/*
 * Walks a virtual tour from end to end. A home button with action VirtualTour opens the tour for
 * tour.xml. Each point shows a large image in a scroller, with hotspots that either play a
 * transition video to another point or exit. The PNGs are written at known sizes, so the bitmap
 * width shows which point is current. Taps use image coordinates multiplied by ScreenLayout's min
 * scale. The transition plays through SplashVideoActivity with ShadowMediaPlayer, and its result
 * is fed back to the tour to move on to the next point.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import fr.melnotec.ZeeAppPresenceAndroid.tools.ScreenLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TourTest
{
	/**
	 * A hotspot (its width by its height) plays its transition video, then shows the linked
	 * page; an exit hotspot ends the tour.
	 */
	@Test
	public void hotspotVideoPageAndExit() throws Exception
	{
		AppRun.prepareDevice();
		AppRun.writeContent("Tabs.xml", "<tabs><tab><title>Home</title><name>home</name><type>template</type><template>home</template><dataSource>homeData</dataSource></tab></tabs>");
		AppRun.writeContent("config.xml", "<config/>");
		AppRun.writeContent("home.xml", "<template><config/><block><config><name>visit</name><type>Button</type><x>0</x><y>0</y><width>100</width><height>40</height>"
				+ "<text>Visit</text><actionType>VirtualTour</actionType><actionTarget>tour</actionTarget></config></block></template>");
		AppRun.writeContent("homeData.xml", "<data/>");
		// Point a starts at initialX 5000, far past its 1600 px image, and its hotspot spans x 100
		// to 400 and y 100 to 160. Point b's exit hotspot spans 50 to 150 on both axes.
		AppRun.writeContent("tour.xml", "<tour><entryPoint>a</entryPoint>"
				+ "<point name=\"a\" image=\"a.png\"><initialX>5000</initialX><initialY>0</initialY><hotspot x=\"100\" y=\"100\" width=\"300\" height=\"60\" transition=\"t1\"/></point>"
				+ "<point name=\"b\" image=\"b.png\"><initialX>0</initialX><initialY>0</initialY><hotspot x=\"50\" y=\"50\" width=\"100\" height=\"100\" transition=\"exit\"/></point>"
				+ "<transition name=\"t1\" video=\"v.mp4\" to=\"b\"/></tour>");
		File dir = new File(AppRun.app().getFilesDir(), "current");
		// 1600 and 800 px widths tell the two points apart when the shown bitmap is read back.
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "b.png"));
		AppRun.writeContent("v.mp4", "video");

		Activity home = AppRun.openTab(AppRun.launch(null), "home");
		AppRun.find(home.findViewById(Id.main), "Visit").performClick();
		Activity tour = AppRun.follow(home);
		// Idling lets the tour lay out and apply its initial scroll before anything is measured.
		shadowOf(Looper.getMainLooper()).idle();
		ImageView image = (ImageView) tour.findViewById(Id.imageView);
		assertEquals(1600, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		View scroller = tour.findViewById(Id.scroller);
		// The scroller sits at its rightmost position, the container width less its own, so an
		// initialX beyond the image ends at the far edge.
		assertEquals(tour.findViewById(Id.container).getWidth() - scroller.getWidth(), scroller.getScrollX());

		float scale = ScreenLayout.getInstance().getMinScale();
		// (250, 260) is 100 px below point a's hotspot, so nothing starts; (250, 150) is inside
		// it.
		AppRun.tap(image, 250 * scale, 260 * scale);
		assertNull(shadowOf(tour).getNextStartedActivity());
		AppRun.tap(image, 250 * scale, 150 * scale);
		ShadowActivity.IntentForResult video = shadowOf(tour).getNextStartedActivityForResult();
		// The video starts for a result with request code 0, and the transition's video name is
		// passed as videoFile.
		assertEquals(0, video.requestCode);
		assertEquals(SplashVideoActivity.class.getName(), video.intent.getComponent().getClassName());
		assertEquals("v.mp4", video.intent.getStringExtra("videoFile"));

		// Started from the captured intent, so the test holds the player instance it drives.
		Activity player = AppRun.start(video.intent);
		// A 1000 ms video with a 10 ms preparation, registered under the same absolute path the
		// player uses.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppRun.app(), Uri.parse(new File(dir, "v.mp4").getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(1000, 10));
		SurfaceView surface = (SurfaceView) player.findViewById(Id.videoView);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(surface.getHolder());
		// A transition video is not skipped by a tap: 100 ms later the player is still open.
		AppRun.tap(surface, 10, 10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(player.isFinishing());
		// A further 1000 ms brings the total to 1100 ms, past the 1000 ms end, so the player
		// finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(player.isFinishing());

		// The result is handed back by hand; RESULT_OK moves the tour to point b, whose image is
		// 800 px wide.
		shadowOf(tour).receiveResult(video.intent, Activity.RESULT_OK, null);
		assertEquals(800, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// (40, 40) falls outside b's 50 to 150 hotspot, so the tour stays open; (100, 100) is
		// inside it and exits.
		AppRun.tap(image, 40 * scale, 40 * scale);
		assertFalse(tour.isFinishing());
		AppRun.tap(image, 100 * scale, 100 * scale);
		assertTrue(tour.isFinishing());
	}
}
