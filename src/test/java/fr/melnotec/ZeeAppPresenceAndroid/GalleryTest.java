/*
 * Builds a one-tab photo gallery in the content directory from a tab list, a grid template, a data
 * block, a gallery list and generated PNG files, then launches it and checks the thumbnail grid,
 * the full-picture page and its gestures. Each generated PNG is a square with its own width, so
 * the bitmap width of an ImageView tells which file it shows. The png and width helpers both rely
 * on that rule, so pictures in one test need distinct widths.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import fr.melnotec.ZeeAppPresenceAndroid.layout.ZoomImageView;
import fr.melnotec.ZeeAppPresenceAndroid.views.PhotoGalleryPictureTabActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/** Thumbnail grid (the picture itself without a thumb_ file), tap opens the picture, flings step through it, double tap zooms. */
	@Test
	public void gridPictureFlingAndZoom() throws Exception
	{
		AppRun.prepareDevice();
		// All content is written before launch, so the photos tab finds its template, data source
		// and gallery list when it is opened.
		AppRun.writeContent("Tabs.xml", "<tabs><tab><title>Photos</title><name>photos</name><type>photoGallery</type><template>grid</template><dataSource>gridData</dataSource></tab></tabs>");
		AppRun.writeContent("config.xml", "<config/>");
		AppRun.writeContent("grid.xml", "<template><config/><block><config><name>thumbnailsScroll</name><type>ThumbScroll</type><x>0</x><y>0</y><width>max</width><height>max</height>"
				+ "<thumbWidth>100</thumbWidth><thumbHeight>80</thumbHeight><thumbHorzSpacing>4</thumbHorzSpacing><thumbVertSpacing>4</thumbVertSpacing></config></block></template>");
		AppRun.writeContent("gridData.xml", "<data><block name=\"config\"><value key=\"galleryFile\">pics</value></block></data>");
		AppRun.writeContent("pics.xml", "<gallery><category title=\"-\"><picture><file>p1</file><extension>png</extension><title>One</title></picture>"
				+ "<picture><file>p2</file><extension>png</extension><title>Two</title></picture></category></gallery>");
		// Only p1 gets a thumb_ file, so the grid shows thumb_p1 (width 10) for p1 and falls back
		// to p2 itself (width 60) for p2.
		png("p1.png", 40);
		png("thumb_p1.png", 10);
		png("p2.png", 60);

		Activity grid = AppRun.openTab(AppRun.launch(null), "photos");
		// Idling the main looper lets the grid build its cells, so both children exist before they
		// are counted.
		shadowOf(Looper.getMainLooper()).idle();
		GridView view = (GridView) grid.findViewById(android.R.id.list);
		assertEquals(2, view.getChildCount());
		assertEquals(10, width((ImageView) view.getChildAt(0)));
		assertEquals(60, width((ImageView) view.getChildAt(1)));

		// Tapping position 1 opens the picture page on p2, which is why the first full image is 60
		// wide.
		view.performItemClick(view.getChildAt(1), 1, 1);
		PhotoGalleryPictureTabActivity picture = (PhotoGalleryPictureTabActivity) AppRun.follow(grid);
		shadowOf(Looper.getMainLooper()).idle();
		ZoomImageView image = (ZoomImageView) ((ViewGroup) picture.findViewById(Id.main)).getChildAt(0);
		assertEquals(60, width(image));
		// A positive horizontal velocity steps back from p2 (60) to p1 (40). A second one stays at
		// 40 because p1 is first. Negative velocities step forward to p2 and stop there because p2
		// is last.
		picture.onFling(null, null, 1000, 0);
		assertEquals(40, width(image));
		picture.onFling(null, null, 1000, 0);
		assertEquals(40, width(image));
		picture.onFling(null, null, -1000, 0);
		assertEquals(60, width(image));
		picture.onFling(null, null, -1000, 0);
		assertEquals(60, width(image));

		// A single ACTION_UP event at (100, 100) is enough for the double-tap handler to start a
		// zoom animation; the view only counts as zoomed once that animation has ended.
		picture.onDoubleTapEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
		assertFalse(image.isZoomed());
		// Advancing the clock by 500 ms lets the animation run out, so it is cleared from the
		// view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(image.getAnimation());
		// Robolectric ends the animation without the frame that calls View.onAnimationEnd: play it.
		Method end = ZoomImageView.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		end.invoke(image);
		assertTrue(image.isZoomed());
		// While the picture is zoomed, a fling no longer changes it, so p2 (60) stays on screen.
		picture.onFling(null, null, 1000, 0);
		assertEquals(60, width(image));
	}

	/**
	 * Writes a width-by-width black RGB PNG under files/current; mkdirs runs first because the
	 * folder may not exist yet.
	 */
	private static void png(String name, int width) throws Exception
	{
		File dir = new File(AppRun.app().getFilesDir(), "current");
		dir.mkdirs();
		ImageIO.write(new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
	}

	/**
	 * Assumes the view holds a BitmapDrawable; any other drawable, or none, makes this throw
	 * instead of returning a width.
	 */
	private static int width(ImageView view)
	{
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}
}
