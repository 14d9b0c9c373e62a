/*
 * Checks the helpers the pages rely on by calling them directly, with Robolectric supplying the
 * Android types. screenLayout also sets ZeeAppPresenceApplication.currentActivity, because
 * placement depends on which activity is current and whether it shows tabs. ScreenLayout caches
 * its instances in a static map that lives for the whole run. The @After hook clears that map
 * through reflection, and screenLayout clears it again on entry, so each test's screen qualifiers
 * are measured afresh rather than taken from an earlier test. contentFiles and statsStayWellFormed
 * work only inside the TemporaryFolder.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import fr.melnotec.ZeeAppPresenceAndroid.actions.ActionHandler;
import fr.melnotec.ZeeAppPresenceAndroid.actions.GoToPageActionHandler;
import fr.melnotec.ZeeAppPresenceAndroid.model.ContactInfo;
import fr.melnotec.ZeeAppPresenceAndroid.model.NewsItem;
import fr.melnotec.ZeeAppPresenceAndroid.tools.FileUtils;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ScreenLayout;
import fr.melnotec.ZeeAppPresenceAndroid.tools.StatsLogger;
import fr.melnotec.ZeeAppPresenceAndroid.views.NewsDetailTabActivity;
import fr.melnotec.ZeeAppPresenceAndroid.views.TemplateTabActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/** The rules the pages rest on: screen placement, colours, content files, news dates, contacts, actions by name. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
	/**
	 * A fresh folder for each test, deleted afterwards, so zip output and the stats file never
	 * touch the app's real files.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** ScreenLayout keeps one instance per orientation: drop it so each screen size measures anew. */
	@After
	public void resetScreenLayout() throws Exception
	{
		// instances is private and static: reflection makes it readable, get(null) reads the
		// static value, and clearing it makes the next layout measure the current screen again.
		Field instances = ScreenLayout.class.getDeclaredField("instances");
		instances.setAccessible(true);
		((Map<?, ?>) instances.get(null)).clear();
	}

	/**
	 * Reads arguments in pairs as key, value, key, value; it needs an even count, or the last key
	 * has no value to read.
	 */
	private static HashMap<String, String> map(String... keysAndValues)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	private static int[] place(String x, String y, String width, String height)
	{
		RelativeLayout.LayoutParams params = ScreenLayout.createLayoutParams(map("x", x, "y", y, "width", width, "height", height));
		// Left margin, top margin, width and height in that order, so one Arrays.toString string
		// compares all four at once.
		return new int[] {params.leftMargin, params.topMargin, params.width, params.height};
	}

	/** Block placement on a 480x800 portrait screen: numbers x1.5, max and max - n, the tab bar taken off max heights only while tabs show. */
	@Test
	@Config(qualifiers = "w480dp-h800dp-port-mdpi")
	public void screenLayout() throws Exception
	{
		// Cleared on entry as well, since an earlier test in the same run may have cached metrics
		// for another screen size.
		resetScreenLayout();
		TemplateTabActivity page = Robolectric.buildActivity(TemplateTabActivity.class).get();
		ZeeAppPresenceApplication.currentActivity = page;
		// 800 px less the 25 px status bar leaves 775; the tab bar is 45 px.
		assertEquals("[15, 30, 150, 75]", Arrays.toString(place("10", "20", "100", "50")));
		// max width is 480 less the 15 px left margin, giving 465. max height is 775 less the 45
		// px tab bar, giving 730, less the 30 px top margin, giving 700.
		assertEquals("[15, 30, 465, 700]", Arrays.toString(place("10", "20", "max", "max")));
		// The 20 in max - 20 is scaled too (to 30): 465 - 30 = 435 and 700 - 30 = 670.
		assertEquals("[15, 30, 435, 670]", Arrays.toString(place("10", "20", "max - 20", "max - 20")));
		page.setTabsHidden(true);
		// With tabs hidden, the tab bar is not taken off: 775 - 30 = 745.
		assertEquals("[15, 30, 465, 745]", Arrays.toString(place("10", "20", "max", "max")));
		// 745 - 30 = 715; the scaled 20 still comes off.
		assertEquals("[15, 30, 435, 715]", Arrays.toString(place("10", "20", "max - 20", "max - 20")));

		ZeeAppPresenceApplication.currentActivity = Robolectric.buildActivity(Activity.class).get();
		// A plain Activity has no tab bar, so max height is the full 745 with no tab bar taken
		// off.
		assertEquals("[15, 30, 465, 745]", Arrays.toString(place("10", "20", "max", "max")));
		ZeeAppPresenceApplication.currentActivity = Robolectric.buildActivity(NewsDetailTabActivity.class).get();
		// Under NewsDetailTabActivity, y=50 lands at 9 px rather than the 75 px the plain scale
		// would give, while x and the sizes scale as before.
		assertEquals("[15, 9, 150, 75]", Arrays.toString(place("10", "50", "100", "50")));
	}

	/** Colours of the content: RRGGBB, #RRGGBB, RRGGBBAA, #RRGGBBAA; any other length is 0. */
	@Test
	public void parseColor()
	{
		// Six digits get a fully opaque FF alpha. Eight digits are read as RRGGBBAA and moved to
		// Android's AARRGGBB, so 0000FF80 becomes 0x800000FF.
		assertEquals(0xFFFF0000, ResourceUtils.parseColor("FF0000"));
		assertEquals(0xFF00FF00, ResourceUtils.parseColor("#00FF00"));
		assertEquals(0x800000FF, ResourceUtils.parseColor("0000FF80"));
		assertEquals(0x44112233, ResourceUtils.parseColor("#11223344"));
		// Three digits are not expanded as a short form; the result is 0.
		assertEquals(0, ResourceUtils.parseColor("F00"));
	}

	/** Content update files: unzip writes entries and their folders and skips one escaping the target; deleteRecursively removes a tree, false on a missing path. */
	@Test
	public void contentFiles() throws Exception
	{
		File zip = temp.newFile("update.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// The entries cover plain files, one that would resolve outside the target (../evil.txt),
		// a directory entry (img/) and files in folders not yet present (img/, css/).
		for (String name : new String[] {"Tabs.xml", "../evil.txt", "home.xml", "img/", "img/a.png", "css/b.css"}) {
			out.putNextEntry(new ZipEntry(name));
			out.write(("data of " + name).getBytes("UTF-8"));
			out.closeEntry();
		}
		out.close();
		File target = temp.newFolder("content");

		// The target is passed as a path string ending with the separator, so entry names can be
		// appended to it.
		assertTrue(FileUtils.unzip(zip, target.getPath() + File.separator));
		assertEquals("data of Tabs.xml", new String(Files.readAllBytes(new File(target, "Tabs.xml").toPath()), "UTF-8"));
		assertEquals("data of home.xml", new String(Files.readAllBytes(new File(target, "home.xml").toPath()), "UTF-8"));
		assertEquals("data of img/a.png", new String(Files.readAllBytes(new File(target, "img/a.png").toPath()), "UTF-8"));
		assertEquals("data of css/b.css", new String(Files.readAllBytes(new File(target, "css/b.css").toPath()), "UTF-8"));
		// ../evil.txt would resolve to the temp root, the parent of content, so its absence shows
		// the entry was skipped.
		assertFalse(new File(temp.getRoot(), "evil.txt").exists());

		// A nested tree with a file at the bottom, so the delete has to recurse before it can
		// remove the folders.
		new File(target, "sub/deeper").mkdirs();
		new File(target, "sub/deeper/file").createNewFile();
		assertTrue(FileUtils.deleteRecursively(target));
		assertFalse(target.exists());
		// A second call on the now missing folder returns false.
		assertFalse(FileUtils.deleteRecursively(target));
	}

	/** Usage statistics: names and targets with markup characters keep the stats well-formed XML. */
	@Test
	public void statsStayWellFormed() throws Exception
	{
		// statsFile is static, so it is pointed at the temp folder before logging, and this test's
		// entries stay out of any other stats file.
		StatsLogger.statsFile = new File(temp.getRoot(), "stats").getPath();
		StatsLogger.logPageView("Q&A");
		StatsLogger.logAction("Q&A", "Call", "actionTarget:<0123>");
		// The parse throws if & or < were written raw, so a successful parse shows the names and
		// targets were escaped.
		Document stats = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(StatsLogger.readStats())));
		// The text comes back as Q&A after parsing, so the ampersand was escaped on write rather
		// than dropped.
		assertEquals("Q&A", stats.getElementsByTagName("page").item(1).getTextContent());
		assertEquals("actionTarget:<0123>", stats.getElementsByTagName("actionDescription").item(0).getTextContent());
	}

	/** News cells and detail: the date shows as dd/MM/yyyy, the list uses the thumb_ image. */
	@Test
	public void newsItemMap()
	{
		NewsItem item = new NewsItem();
		item.date = "2013-04-05 10:20:30";
		item.image = "a.jpg";
		item.title = "T";
		// toMap(false) is the detail form: a year-month-day date with a time becomes
		// day/month/year with the time dropped, and the image keeps its own name.
		assertEquals("05/04/2013", ((Map<?, ?>) item.toMap(false).get("date")).get("text"));
		assertEquals("a.jpg", ((Map<?, ?>) item.toMap(false).get("image")).get("image"));
		// The list form, toMap(true), prefixes thumb_ to the image name.
		assertEquals("thumb_a.jpg", ((Map<?, ?>) item.toMap(true).get("image")).get("image"));
		assertEquals("T", ((Map<?, ?>) item.toMap(true).get("title")).get("text"));
	}

	/** Map contacts: a location only with both lat and lon. */
	@Test
	public void contactLocation()
	{
		// Keys are read with the given suffix, so name_1, lat_1 and lon_1 with "_1" give the name
		// and coordinates; the location prints as lat,lon.
		ContactInfo shop = new ContactInfo(map("name_1", "Shop", "lat_1", "48.5", "lon_1", "2.25"), "_1");
		assertTrue(shop.hasLocation);
		assertEquals("Shop", shop.name);
		assertEquals("48.5,2.25", shop.location.toString());

		// A latitude without a longitude leaves hasLocation false and location null.
		ContactInfo noLon = new ContactInfo(map("name_2", "Office", "lat_2", "48.5"), "_2");
		assertFalse(noLon.hasLocation);
		assertNull(noLon.location);
	}

	/** Actions: a handler is made by name; an unknown name gives none. */
	@Test
	public void actionByName()
	{
		assertTrue(ActionHandler.create("GoToPage") instanceof GoToPageActionHandler);
		// An unknown action name returns null rather than throwing, so callers must check for it.
		assertNull(ActionHandler.create("Teleport"));
	}
}
