/*
 * Builds a one-tab map page whose template holds a Map block and two buttons named centerOnUser
 * and centerOnFirstContact. Contacts come from the config block's values: contactCount, then
 * name_n, lat_n, lon_n, address1_n and city_n. openMap resets LocationTracker.hasFix, grants both
 * location permissions and launches the app. layOut then gives the MapView a real 480 by 800 size.
 * hasFix is static and shared across tests, so any test that sets it must set it back. Coordinates
 * are compared in microdegrees: 45.5 becomes 45500000 and 4.25 becomes 4250000.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import fr.melnotec.ZeeAppPresenceAndroid.map.BalloonView;
import fr.melnotec.ZeeAppPresenceAndroid.map.LocationTracker;
import fr.melnotec.ZeeAppPresenceAndroid.map.PoiOverlay;
import fr.melnotec.ZeeAppPresenceAndroid.map.SimpleItemOverlay;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest
{
	/**
	 * Contact 1 is supplied by TOWN_HALL. Contact 2 is at 45.5, 4.375. Contact 3 has a name but no
	 * lat/lon, so only two of the three contacts get markers.
	 */
	private static final String CONTACTS = "<value key=\"contactCount\">3</value><value key=\"name_2\">Museum</value><value key=\"lat_2\">45.5</value><value key=\"lon_2\">4.375</value><value key=\"name_3\">Office</value>";
	/**
	 * Contact 1 has an address line and a city, which the balloon shows joined by a space.
	 */
	private static final String TOWN_HALL = "<value key=\"name_1\">Town hall</value><value key=\"lat_1\">45.5</value><value key=\"lon_1\">4.25</value><value key=\"address1_1\">1 Main street</value><value key=\"city_1\">Lyon</value>";
	/**
	 * Format arguments are block name, x position and button text; every button sits at y 300,
	 * below the 280-pixel-high map block.
	 */
	private static final String BUTTON = "<block><config><name>%s</name><type>Button</type><x>%d</x><y>300</y><width>100</width><height>40</height><text>%s</text></config></block>";

	/** Markers of the located contacts, balloon on a marker tap, navigation on a balloon tap. */
	@Test
	public void markerBalloonAndNavigation() throws Exception
	{
		Activity page = openMap(CONTACTS + TOWN_HALL);
		MapView map = layOut(page);
		PoiOverlay markers = null;
		// The last PoiOverlay found is kept; if none exists, markers stays null and the size check
		// throws.
		for (Overlay overlay : map.getOverlays())
			markers = overlay instanceof PoiOverlay ? (PoiOverlay) overlay : markers;
		assertEquals(2, markers.size());
		// The map starts centred on contact 1, the first located contact, at zoom level 17.
		assertCentre(map, 45500000, 4250000);
		assertEquals(17, map.getZoomLevel());

		// toPixels needs the layout done in layOut; the pixel point of contact 1 is where the tap
		// must land to hit its marker.
		Point marker = map.toPixels(new GeoPoint(45500000, 4250000));
		AppRun.tap(map, marker.x, marker.y);
		BalloonView<?> balloon = null;
		for (int i = 0; i < map.getChildCount(); i++)
			balloon = map.getChildAt(i) instanceof BalloonView ? (BalloonView<?>) map.getChildAt(i) : balloon;
		assertNotNull(balloon);
		assertEquals(View.VISIBLE, balloon.getVisibility());
		assertTrue(AppRun.texts(balloon).toString(), AppRun.texts(balloon).containsAll(Arrays.asList("Town hall", "1 Main street Lyon")));

		// Tapping the balloon body starts a view intent for navigation whose query is contact 1's
		// latitude and longitude separated by a comma.
		AppRun.tap(balloon.findViewById(Id.balloon_inner_layout), 5, 5);
		Intent navigation = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigation.getAction());
		assertEquals("google.navigation:q=45.5,4.25", navigation.getDataString());
	}

	/** centerOnFirstContact, and centerOnUser without then with a location fix. */
	@Test
	public void centringButtons() throws Exception
	{
		Activity page = openMap(CONTACTS + TOWN_HALL);
		MapView map = layOut(page);
		// Moving the centre to 0,0 first makes any later re-centring show up in the assertions.
		map.getController().setCenter(new GeoPoint(0, 0));
		AppRun.find(page.findViewById(Id.main), "First").performClick();
		assertCentre(map, 45500000, 4250000);

		View me = AppRun.find(page.findViewById(Id.main), "Me");
		// Before any location fix, the button shows a toast and leaves the map where it is.
		me.performClick();
		assertEquals("Your location is not known yet", ShadowToast.getTextOfLatestToast());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(44.75);
		fix.setLongitude(3.5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// The simulated fix is delivered through the main looper, so it must be idled before the
		// second click reads it.
		shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		me.performClick();
		assertCentre(map, 44750000, 3500000);
		// Centring on the user adds a SimpleItemOverlay for the user's position at the end of the
		// overlay list.
		assertTrue(map.getOverlays().get(map.getOverlays().size() - 1) instanceof SimpleItemOverlay);
	}

	/** Contact 1 without a location: the first located one centres the map and the buttons; resuming again stacks no overlays. */
	@Test
	public void firstLocatedContactAndResumeAgain() throws Exception
	{
		// Contact 1 has no coordinates, so contact 2 (45.5, 4.375) is both the initial centre and
		// the target of the First button.
		Activity page = openMap("<value key=\"contactCount\">2</value><value key=\"name_1\">Office</value><value key=\"name_2\">Museum</value><value key=\"lat_2\">45.5</value><value key=\"lon_2\">4.375</value>");
		MapView map = layOut(page);
		assertCentre(map, 45500000, 4375000);
		map.getController().setCenter(new GeoPoint(0, 0));
		AppRun.find(page.findViewById(Id.main), "First").performClick();
		assertCentre(map, 45500000, 4375000);

		LocationTracker.hasFix = true;
		// hasFix is set before a second activity is built from the same intent; setup runs its
		// whole start-up sequence.
		ActivityController<? extends Activity> again = Robolectric.buildActivity(page.getClass(), page.getIntent()).setup();
		map = layOut(again.get());
		int overlays = map.getOverlays().size();
		// A further pause and resume must not add overlays: the count stays at 2 before and after.
		again.pause().resume();
		assertEquals(2, overlays);
		assertEquals(overlays, map.getOverlays().size());
		// Reset because hasFix is static and would otherwise leak into later tests.
		LocationTracker.hasFix = false;
	}

	private Activity openMap(String contacts) throws Exception
	{
		AppRun.prepareDevice();
		LocationTracker.hasFix = false;
		shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		AppRun.writeContent("Tabs.xml", "<tabs><tab><title>Map</title><name>map</name><type>map</type><template>mapPage</template><dataSource>mapData</dataSource></tab></tabs>");
		AppRun.writeContent("config.xml", "<config/>");
		AppRun.writeContent("mapPage.xml", "<template><config/><block><config><name>map</name><type>Map</type><x>0</x><y>0</y><width>max</width><height>280</height></config></block>"
				+ String.format(BUTTON, "centerOnUser", 0, "Me") + String.format(BUTTON, "centerOnFirstContact", 150, "First") + "</template>");
		AppRun.writeContent("mapData.xml", "<data><block name=\"config\">" + contacts + "</block></data>");
		return AppRun.openTab(AppRun.launch(null), "map");
	}

	private static MapView layOut(Activity page)
	{
		// Idling first lets the page finish building its views before the map is taken as the
		// first child of the main view.
		shadowOf(Looper.getMainLooper()).idle();
		MapView map = (MapView) ((ViewGroup) page.findViewById(Id.main)).getChildAt(0);
		// Exact 480 by 800 specs give the map a definite size, so centre and pixel conversions
		// work on real dimensions.
		map.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 480, 800);
		return map;
	}

	private static void assertCentre(MapView map, int latitudeE6, int longitudeE6)
	{
		// Centres are compared as integer microdegrees, so the match must be exact.
		assertEquals(latitudeE6, map.getMapCenter().getLatitudeE6());
		assertEquals(longitudeE6, map.getMapCenter().getLongitudeE6());
	}
}
