/*
 * Runs each content parser directly on an in-memory XML string, without launching the app, and
 * checks what it fills in or returns. Most parsers write into a collection the caller creates and
 * passes in (Vector or HashMap), so the tests can seed or reuse it. ConfigParser and
 * VirtualTourXmlParser also return a value. LayoutXmlParser builds real views, so it needs an
 * activity in ZeeAppPresenceApplication.currentActivity before parseLayout runs. The field helper
 * reads private members that have no getter.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;

import fr.melnotec.ZeeAppPresenceAndroid.model.IntroVideo;
import fr.melnotec.ZeeAppPresenceAndroid.model.IntroVideoOrientation;
import fr.melnotec.ZeeAppPresenceAndroid.model.NewsItem;
import fr.melnotec.ZeeAppPresenceAndroid.model.QualifiedName;
import fr.melnotec.ZeeAppPresenceAndroid.model.TabItem;
import fr.melnotec.ZeeAppPresenceAndroid.model.TabType;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.BlocksXmlParser;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.ConfigParser;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.GalleryParser;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.LayoutXmlParser;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.NewsParser;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.TabsXmlParser;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.VirtualTourXmlParser;
import fr.melnotec.ZeeAppPresenceAndroid.views.TemplateTabActivity;
import fr.melnotec.ZeeAppPresenceAndroid.virtualTour.TourPage;
import fr.melnotec.ZeeAppPresenceAndroid.virtualTour.VideoLink;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The content parsers, each on a small XML string covering its branches. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest
{
	private static InputStream xml(String text) throws Exception
	{
		// Explicit UTF-8 bytes make the stream independent of the platform's default charset.
		return new ByteArrayInputStream(text.getBytes("UTF-8"));
	}

	private static Object field(Object owner, String name) throws Exception
	{
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** Tabs.xml: every field of a tab, each type name's TabType, an unknown type as template, visible 0 hides. */
	@Test
	public void tabsXml() throws Exception
	{
		// types and expected are matched by index; "other" is not a known type name and must map
		// to tabTemplate.
		String[] types = {"template", "calendar", "news", "rss", "photoGallery", "videoGallery", "map", "catalog", "qrCode", "quizz", "other"};
		// The first tab fills every field and has visible 1; every later tab has only a name, a
		// type and visible 0.
		StringBuilder text = new StringBuilder("<tabs><tab><title>Home</title><name>home</name><type>news</type><template>homeLayout</template>"
			+ "<dataSource>homeData</dataSource><icon>home.png</icon><visible>1</visible></tab>");
		for (String type : types)
			text.append("<tab><name>").append(type).append("</name><type>").append(type).append("</type><visible>0</visible></tab>");
		Vector<TabItem> tabs = new Vector<TabItem>();
		new TabsXmlParser().parse(tabs, xml(text + "</tabs>"));

		TabItem home = tabs.get(0);
		// Comparing two lists checks all seven getters in one assertion; isEnabled is true because
		// visible is 1.
		assertEquals(Arrays.asList("Home", "home", TabType.tabNews, "homeLayout", "homeData", "home.png", true),
			Arrays.asList(home.getTitle(), home.getPageName(), home.getTabType(), home.getTemplate(), home.getDataSource(), home.getIcon(), home.isEnabled()));
		TabType[] expected = {TabType.tabTemplate, TabType.tabCalendar, TabType.tabNews, TabType.tabRss, TabType.tabPhotoGallery,
			TabType.tabVideoGallery, TabType.tabMap, TabType.tabCatalog, TabType.tabQrCode, TabType.tabQuizz, TabType.tabTemplate};
		// 11 type tabs plus the home tab gives 12 entries, with the home tab at index 0.
		assertEquals(types.length + 1, tabs.size());
		for (int i = 0; i < types.length; i++) {
			// Indexes are shifted by one past the home tab, and the type name is the failure
			// message.
			assertEquals(types[i], expected[i], tabs.get(i + 1).getTabType());
			assertFalse(tabs.get(i + 1).isEnabled());
		}
	}

	/** Page layout: template config returned, blocks built with the blocks' data, back/navbar skipped, background and noTabBar applied. */
	@Test
	public void layoutXml() throws Exception
	{
		// get() builds the activity without running its lifecycle; it is made current because
		// parseLayout applies noTabBar to the current activity.
		TemplateTabActivity page = Robolectric.buildActivity(TemplateTabActivity.class).get();
		ZeeAppPresenceApplication.currentActivity = page;
		String place = "<x>0</x><y>0</y><width>max</width><height>20</height>";
		// back and navbar are skipped. title's own text is replaced by "Hello" from the blocks
		// map, while body keeps its template text because it has no data.
		String text = "<template><config><backgroundColor>FF0000</backgroundColor><noTabBar>1</noTabBar></config>"
			+ "<block><config><name>back</name><type>Label</type>" + place + "<text>Back</text></config></block>"
			+ "<block><config><name>navbar</name><type>Label</type>" + place + "<text>Nav</text></config></block>"
			+ "<block><config><name>title</name><type>Label</type>" + place + "<text>Default</text></config></block>"
			+ "<block><config><name>body</name><type>Text</type>" + place + "<text>Body</text></config></block></template>";
		HashMap<String, HashMap<String, String>> blocks = new HashMap<String, HashMap<String, String>>();
		blocks.put("title", new HashMap<String, String>());
		blocks.get("title").put("text", "Hello");
		LayoutXmlParser parser = new LayoutXmlParser();
		// parseLayout registers named views in viewsByName, so the map must exist before the call.
		parser.viewsByName = new HashMap();
		RelativeLayout parent = new RelativeLayout(page);

		HashMap<String, String> config = parser.parseLayout(xml(text), blocks, parent);
		// The template's config map is returned as parsed. Its backgroundColor FF0000 is also
		// applied to the parent as the opaque colour 0xFFFF0000.
		assertEquals("FF0000", config.get("backgroundColor"));
		assertEquals(Arrays.asList("Hello", "Body"), AppRun.texts(parent));
		assertEquals(0xFFFF0000, ((ColorDrawable) parent.getBackground()).getColor());
		// noTabBar 1 hides the tab bar of the current activity.
		assertFalse(page.isTabsVisible());

		// Without a map of views by name the blocks are built all the same.
		RelativeLayout unnamed = new RelativeLayout(page);
		// A fresh parser has no viewsByName set, yet the same blocks with the same texts are
		// built.
		new LayoutXmlParser().parseLayout(xml(text), blocks, unnamed);
		assertEquals(Arrays.asList("Hello", "Body"), AppRun.texts(unnamed));

		// Parsing into the same parent with no backgroundColor leaves a ColorDrawable of 0, and
		// noTabBar 0 shows the tab bar again.
		parser.parseLayout(xml("<template><config><noTabBar>0</noTabBar></config></template>"), blocks, parent);
		assertEquals(0, ((ColorDrawable) parent.getBackground()).getColor());
		assertTrue(page.isTabsVisible());
	}

	/** Blocks data: values by block name and key; a second file merges into the same blocks. */
	@Test
	public void blocksXml() throws Exception
	{
		HashMap<String, HashMap<String, String>> blocks = new HashMap<String, HashMap<String, String>>();
		new BlocksXmlParser().parse(blocks, xml("<data><block name=\"a\"><value key=\"k1\">v1</value><value key=\"k2\">v2</value></block>"
			+ "<block name=\"b\"><value key=\"k\">x</value></block></data>"));
		// The second file reuses block a: k2 is overwritten with w2, k3 is added, k1 stays, and
		// block b is untouched.
		new BlocksXmlParser().parse(blocks, xml("<data><block name=\"a\"><value key=\"k2\">w2</value><value key=\"k3\">v3</value></block></data>"));

		// Copying into a TreeMap sorts the keys so the printed form is stable; block b has a
		// single key, so its own toString is already fixed.
		assertEquals("{k1=v1, k2=w2, k3=v3}", new TreeMap<String, String>(blocks.get("a")).toString());
		assertEquals("{k=x}", blocks.get("b").toString());
		assertEquals(2, blocks.size());
	}

	/** News: items in order with id, title, content, date and image; earlier items cleared. */
	@Test
	public void newsXml() throws Exception
	{
		Vector<NewsItem> items = new Vector<NewsItem>();
		// A stale item is added first; the parser clears the list, so only the two parsed items
		// remain.
		items.add(new NewsItem());
		new NewsParser().parseNews(items, xml("<news><item><id>7</id><title>T1</title><content>C1</content><publishedOn>2013-04-05</publishedOn>"
			+ "<image>i1.jpg</image></item><item><id>8</id><title>T2</title></item></news>"));

		assertEquals(2, items.size());
		NewsItem first = items.get(0);
		// uniqueId is an int, so 7 is cast to Object to build a mixed list. The date stays the raw
		// publishedOn text.
		assertEquals(Arrays.asList((Object) 7, "T1", "C1", "2013-04-05", "i1.jpg"), Arrays.asList(first.uniqueId, first.title, first.content, first.date, first.image));
		// The second item has only id and title and is still added.
		assertEquals(8, items.get(1).uniqueId);
		assertEquals("T2", items.get(1).title);
	}

	/** Photo gallery: category "-" with its pictures' file, extension and title. */
	@Test
	public void galleryXml() throws Exception
	{
		// Categories are keyed by their title attribute, here "-".
		HashMap<String, Vector<QualifiedName>> categories = new HashMap<String, Vector<QualifiedName>>();
		new GalleryParser().parseGallery(categories, xml("<gallery><category title=\"-\"><picture><file>p1</file><extension>jpg</extension>"
			+ "<title>One</title></picture><picture><file>p2</file><extension>png</extension><title>Two</title></picture></category></gallery>"));

		Vector<QualifiedName> pictures = categories.get("-");
		assertEquals(2, pictures.size());
		// getFileName joins file and extension with a dot.
		assertEquals("p1.jpg", pictures.get(0).getFileName());
		assertEquals("One", pictures.get(0).title);
		assertEquals("p2.png", pictures.get(1).getFileName());
		assertEquals("Two", pictures.get(1).title);
	}

	/** Virtual tour: entry point, a point's image, initial scroll and hotspot, a transition as a VideoLink. */
	@Test
	public void tourXml() throws Exception
	{
		HashMap<String, Object> points = new HashMap<String, Object>();
		// parseTour returns the entry point name. The same map holds TourPage objects under point
		// names and VideoLink objects under transition names.
		String entry = new VirtualTourXmlParser().parseTour(points, xml("<tour><entryPoint>hall</entryPoint><point name=\"hall\" image=\"hall.jpg\">"
			+ "<initialX>10</initialX><initialY>20</initialY><hotspot x=\"1\" y=\"2\" width=\"3\" height=\"4\" transition=\"t1\"/></point>"
			+ "<transition name=\"t1\" video=\"v.mp4\" to=\"room\"/></tour>"));

		assertEquals("hall", entry);
		TourPage hall = (TourPage) points.get("hall");
		assertEquals("hall.jpg", hall.getImage());
		// initialX and initialY become the page's scrollX and scrollY.
		assertEquals(10, hall.scrollX);
		assertEquals(20, hall.scrollY);
		assertEquals(1, hall.getHotspots().size());
		Object spot = hall.getHotspots().get(0);
		// Hotspot attributes are read as floats. The transition attribute is kept as targetPage,
		// so the hotspot leads to transition t1, which plays v.mp4 and then goes to room.
		assertEquals(Arrays.asList(1f, 2f, 3f, 4f, "t1"), Arrays.asList(field(spot, "left"), field(spot, "top"), field(spot, "width"),
			field(spot, "height"), field(spot, "targetPage")));
		VideoLink link = (VideoLink) points.get("t1");
		assertEquals("v.mp4", field(link, "videoFile"));
		assertEquals("room", field(link, "pageName"));
	}

	/** config.xml: intro video file/orientation/skippable, intro page name/timeout, autoUpdate; defaults when empty. */
	@Test
	public void configXml() throws Exception
	{
		// skippable "0" turns skipping off, an empty autoUpdate element turns auto-update on, and
		// introPage supplies both a name and a timeout of 5.
		IntroVideo config = new ConfigParser().parseConfig(xml("<config><introVideo file=\"intro.mp4\" orientation=\"landscape\" skippable=\"0\"/>"
			+ "<autoUpdate/><introPage name=\"promo\" timeout=\"5\"/></config>"));
		assertEquals("intro.mp4", config.getVideoFile());
		assertEquals(IntroVideoOrientation.IntroVideoOrientationLandscape, config.getOrientation());
		assertFalse(config.isSkippable());
		assertTrue(config.isAutoUpdate());
		assertEquals("promo", config.getIntroPage());
		assertEquals(5, config.getIntroPageTimeout());

		// An empty config gives the defaults: no video file, any orientation, skippable, no
		// auto-update, no intro page and a timeout of 0.
		IntroVideo empty = new ConfigParser().parseConfig(xml("<config/>"));
		assertNull(empty.getVideoFile());
		assertEquals(IntroVideoOrientation.IntroVideoOrientationAny, empty.getOrientation());
		assertTrue(empty.isSkippable());
		assertFalse(empty.isAutoUpdate());
		assertNull(empty.getIntroPage());
		assertEquals(0, empty.getIntroPageTimeout());
	}
}
