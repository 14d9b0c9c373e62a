/*
 * Tests startup and tab navigation of MainActivity against generated content. Each test goes
 * through launch, which rewrites Tabs.xml from tab entries and writes one small page template and
 * data source shared by every tab. The tests then read MainActivity's static tabIndexes,
 * tabIntents and switchToTab. Those are static, so each launch replaces what the previous one
 * left.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import fr.melnotec.ZeeAppPresenceAndroid.views.CalendarTabActivity;
import fr.melnotec.ZeeAppPresenceAndroid.views.TemplateTabActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/** Launch, the tab bar from Tabs.xml, hidden tabs as sub-pages, switching between them. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
	/**
	 * The title is the name upper-cased, so tab("a", ...) shows "A" in tabLabels. Every tab uses
	 * template page, data source data and icon ico.png, and the visible flag is written as 1 or 0.
	 */
	private static String tab(String name, String type, boolean visible)
	{
		return "<tab><title>" + name.toUpperCase() + "</title><name>" + name + "</name><type>" + type + "</type><template>page</template><dataSource>data</dataSource><icon>ico.png</icon><visible>" + (visible ? 1 : 0) + "</visible></tab>";
	}

	/** A 1x1 PNG picture in the content. */
	private static void writePng(String name) throws Exception
	{
		// writeContent only takes text, so the file is first written through it and then
		// overwritten in place with the fixed PNG bytes below.
		AppRun.writeContent(name, "");
		Files.write(new File(AppRun.app().getFilesDir(), "current/" + name).toPath(),
				Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg=="));
	}

	/** Writes Tabs.xml with the given tabs and one small page they all use, then launches. */
	private static MainActivity launch(Intent intent, String... tabs) throws Exception
	{
		// Order matters: the device is prepared, then content is written, then the app is launched
		// so it reads the new files.
		AppRun.prepareDevice();
		AppRun.writeContent("Tabs.xml", "<tabs>" + String.join("", tabs) + "</tabs>");
		AppRun.writeContent("page.xml", "<template><block><config><name>t</name><type>Label</type><x>0</x><y>0</y><width>50</width><height>20</height></config></block></template>");
		AppRun.writeContent("data.xml", "<data><block name=\"t\"><value key=\"text\">Hi</value></block></data>");
		return AppRun.launch(intent);
	}

	/** With no content yet, the bundled content is unpacked and its tab "Home" shows. */
	@Test
	public void bundledContentIsUnpackedAndShown() throws Exception
	{
		// No content is written here, so a Tabs.xml after launch can only come from the bundled
		// content.
		AppRun.prepareDevice();
		MainActivity main = AppRun.launch(null);
		assertTrue(new File(AppRun.app().getFilesDir(), "current/Tabs.xml").exists());
		assertEquals(Arrays.asList("Home"), AppRun.tabLabels(main));
		// openTab with a null name opens the current tab.
		assertTrue(AppRun.texts(AppRun.openTab(main, null).findViewById(Id.main)).contains("Welcome"));
	}

	/** One icon + label per visible tab, scrollable bar past 4 visible, hidden tabs kept aside. */
	@Test
	public void tabBarShowsVisibleTabs() throws Exception
	{
		// The icon file exists before launch so the tab indicators can load it.
		writePng("ico.png");
		MainActivity main = launch(null, tab("a", "template", true), tab("sub", "template", false), tab("b", "calendar", true),
				tab("c", "template", true), tab("d", "template", true), tab("e", "template", true));
		// Five labels come back because "sub" has visible 0 and gets no tab. Five visible tabs is
		// more than four, so the bar becomes the scroll view.
		assertEquals(Arrays.asList("A", "B", "C", "D", "E"), AppRun.tabLabels(main));
		assertNotNull(main.findViewById(Id.TabScrollView));
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(shadowOf(main.getTabHost()).getSpecByTag("a"));
		assertNotNull(((ImageView) spec.getIndicatorAsView().findViewById(Id.tabIco)).getDrawable());
		// Tab b has type calendar, so its page is a CalendarTabActivity.
		assertTrue(AppRun.openTab(main, "b") instanceof CalendarTabActivity);
		// A hidden tab gets no index in tabIndexes, but it still has an intent in tabIntents whose
		// activity matches its template type.
		assertNull(MainActivity.tabIndexes.get("sub"));
		assertEquals(TemplateTabActivity.class.getName(), MainActivity.tabIntents.get("sub").getComponent().getClassName());

		// Four visible tabs (and a hidden one) fit the plain bar.
		main = launch(null, tab("a", "template", true), tab("sub", "template", false), tab("b", "template", true),
				tab("c", "template", true), tab("d", "template", true));
		// With exactly four visible tabs the scroll view is absent and the plain tabs widget is
		// used.
		assertNull(main.findViewById(Id.TabScrollView));
		assertNotNull(main.findViewById(android.R.id.tabs));
	}

	/** Tab 0 opens by default, the pageName extra of the launch intent opens that page. */
	@Test
	public void opensFirstTabOrNamedPage() throws Exception
	{
		// Without an intent, tab 0 ("a") is current. The second launch passes a pageName extra of
		// "b", and that tab opens instead.
		MainActivity main = launch(null, tab("a", "template", true), tab("b", "template", true));
		assertEquals("a", main.getTabHost().getCurrentTabTag());
		main = launch(new Intent().putExtra("pageName", "b"), tab("a", "template", true), tab("b", "template", true));
		assertEquals("b", main.getTabHost().getCurrentTabTag());
		// The page of b shows "Hi", the text value of block t in data.xml.
		assertTrue(AppRun.texts(AppRun.openTab(main, null).findViewById(Id.main)).contains("Hi"));
	}

	/** Rule: switchToTab changes tabs, starts sub-pages, and a later switch finishes the sub-page. */
	@Test
	public void switchToTabMovesBetweenTabsAndSubPages() throws Exception
	{
		// Two visible tabs and two hidden ones, so both kinds of target can be switched to.
		MainActivity main = launch(null, tab("a", "template", true), tab("b", "template", true), tab("sub", "template", false), tab("sub2", "template", false));
		Activity page = AppRun.openTab(main, null);
		// switchToTab on a visible tab only changes the host's current tab.
		MainActivity.switchToTab("b");
		assertEquals("b", main.getTabHost().getCurrentTabTag());

		// Switching to a hidden tab starts a new activity from the current page and passes the
		// name as the tabTag extra; the page underneath keeps running.
		MainActivity.switchToTab("sub");
		Activity sub = AppRun.follow(page);
		assertEquals("sub", sub.getIntent().getStringExtra("tabTag"));
		assertFalse(page.isFinishing());

		// A second sub-page replaces the first.
		MainActivity.switchToTab("sub2");
		// sub2 is followed from sub because it was started from the sub-page on screen, which then
		// finishes.
		Activity sub2 = AppRun.follow(sub);
		assertEquals("sub2", sub2.getIntent().getStringExtra("tabTag"));
		assertTrue(sub.isFinishing());

		// Going back to a visible tab finishes the open sub-page and selects the tab, while the
		// original page stays alive.
		MainActivity.switchToTab("a");
		assertTrue(sub2.isFinishing());
		assertEquals("a", main.getTabHost().getCurrentTabTag());
		assertFalse(page.isFinishing());
	}
}
