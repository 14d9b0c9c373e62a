/*
 * Drives MainActivity end to end under Robolectric. Each test writes Tabs.xml, templates and
 * data.xml through AppRun, launches, opens a tab, then clicks a button found by its text or calls
 * the web view clients directly. Effects are read from Robolectric's records: the next activity
 * started, the tab host's current tag, finishing flags, and the latest dialog or toast. Each
 * started() call consumes one recorded intent, so checks must follow the clicks in order.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.facebook.widget.WebDialog;
import com.google.android.maps.GeoPoint;

import fr.melnotec.ZeeAppPresenceAndroid.views.MapTabActivity;
import fr.melnotec.ZeeAppPresenceAndroid.virtualTour.VirtualTourManagerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The actions of layout buttons and of web view links. */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest
{
	private MainActivity main;

	private static String button(String action, String target)
	{
		// The block's name, caption and actionType are all the action word, so click(page, "Call")
		// finds the Call button by its caption; every button is 10 by 10 at the origin.
		return "<block><config><name>" + action + "</name><type>Button</type><x>0</x><y>0</y><width>10</width><height>10</height><text>"
				+ action + "</text><actionType>" + action + "</actionType><actionTarget>" + target + "</actionTarget></config></block>";
	}

	private static String tab(String name, String type, String layout, int visible)
	{
		// visible 1 puts the tab in the bar and 0 keeps it as a hidden page; every tab names data
		// as its dataSource.
		return "<tab><title>" + name + "</title><name>" + name + "</name><type>" + type + "</type><template>" + layout
				+ "</template><dataSource>data</dataSource><visible>" + visible + "</visible></tab>";
	}

	/** Launches on a page whose buttons hold the given blocks, with tab "other" and hidden page "sub" beside it. */
	private Activity home(String blocks) throws Exception
	{
		AppRun.prepareDevice();
		AppRun.writeContent("Tabs.xml", "<tabs>" + tab("home", "template", "home", 1) + tab("other", "template", "sub", 1) + tab("sub", "template", "sub", 0) + "</tabs>");
		AppRun.writeContent("home.xml", "<template>" + blocks + "</template>");
		AppRun.writeContent("sub.xml", "<template>" + button("ExitSubPage", "") + "</template>");
		// Block web gives an Html view inline content and block site makes it load a url; the web
		// link test relies on these two behaving differently.
		AppRun.writeContent("data.xml", "<data><block name=\"web\"><value key=\"content\">page</value></block>"
				+ "<block name=\"site\"><value key=\"contentType\">url</value><value key=\"url\">example.com</value></block></data>");
		main = AppRun.launch(null);
		// With no tag, the activity of the tab host's current tab is started and returned.
		return AppRun.openTab(main, null);
	}

	private static void click(Activity page, String text)
	{
		// Searches only under the page's Id.main container, depth first, and clicks the first view
		// showing exactly that text.
		AppRun.find(page.findViewById(Id.main), text).performClick();
	}

	private static Intent started()
	{
		// Takes the oldest recorded start off the application's queue; it is null when none is
		// left, as the site link check expects.
		return shadowOf(AppRun.app()).getNextStartedActivity();
	}

	private static WebView web(Activity page)
	{
		// The first child of the main container; the tests put their Html block first, so it is a
		// WebView.
		return (WebView) ((ViewGroup) page.findViewById(Id.main)).getChildAt(0);
	}

	/** Call, Sms, Email and VirtualTour buttons start the dialer, messages, mail and the tour. */
	@Test
	public void buttonsStartDialerMessagesMailAndTour() throws Exception
	{
		Activity page = home(button("Call", " 0123 ") + button("Sms", "0456") + button("Email", "a@b.c") + button("VirtualTour", "tour"));
		click(page, "Call");
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The target was " 0123 "; the surrounding spaces do not reach the tel: uri.
		assertEquals("tel:0123", intent.getDataString());
		click(page, "Sms");
		assertEquals("sms:0456", started().getDataString());
		click(page, "Email");
		intent = started();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		// Email sends rather than views, with the target as the only address in EXTRA_EMAIL.
		assertArrayEquals(new String[] { "a@b.c" }, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		click(page, "VirtualTour");
		intent = started();
		assertEquals(VirtualTourManagerActivity.class.getName(), intent.getComponent().getClassName());
		// The tour activity is named in the component and gets the target as its virtualTourFile
		// extra.
		assertEquals("tour", intent.getStringExtra("virtualTourFile"));
	}

	/** GoToPage switches tab, GoToSubPage starts the hidden page, ExitSubPage closes it. */
	@Test
	public void buttonsMoveBetweenPages() throws Exception
	{
		Activity page = home(button("GoToPage", "other") + button("GoToSubPage", "sub"));
		click(page, "GoToPage");
		assertEquals("other", main.getTabHost().getCurrentTabTag());
		click(page, "GoToSubPage");
		// GoToSubPage starts the hidden page from the current page, so its intent is taken from
		// that page's record, not the application's.
		Activity sub = AppRun.follow(page);
		assertEquals("sub", sub.getIntent().getStringExtra("tabTag"));
		click(sub, "ExitSubPage");
		assertTrue(sub.isFinishing());
		// Only the sub page finishes; the page below it stays.
		assertFalse(page.isFinishing());
	}

	/** mailto:, tel:, http and action:// links of a web view; a web site's own links stay in its view. */
	@Test
	public void webLinksOpenMailPhoneBrowserAndActions() throws Exception
	{
		String html = "<block><config><name>web</name><type>Html</type><x>0</x><y>0</y><width>10</width><height>10</height></config></block>";
		// Replacing web by site renames only the second block, since the word appears just in its
		// name, so the page holds an inline Html view first and a url view second.
		Activity page = home(html + html.replace("web", "site"));
		WebView web = web(page);
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.c?subject=Hi"));
		// The mail intent comes wrapped in the started intent's EXTRA_INTENT, and the query's
		// subject becomes EXTRA_SUBJECT.
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "a@b.c" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:0123"));
		assertEquals("tel:0123", started().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/a"));
		Intent browse = started();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://example.com/a", browse.getDataString());
		WebView site = (WebView) ((ViewGroup) page.findViewById(Id.main)).getChildAt(1);
		// Links inside the url view return false, so the WebView loads them itself and no activity
		// is started.
		assertFalse(shadowOf(site).getWebViewClient().shouldOverrideUrlLoading(site, "http://example.com/b"));
		assertEquals(null, started());
		assertTrue(client.shouldOverrideUrlLoading(web, "action://GoToPage?actionTarget=other"));
		assertEquals("other", main.getTabHost().getCurrentTabTag());
		// An extra empty parameter does not disturb reading actionTarget.
		assertTrue(client.shouldOverrideUrlLoading(web, "action://GoToPage?actionTarget=home&from="));
		assertEquals("home", main.getTabHost().getCurrentTabTag());
		assertTrue(client.shouldOverrideUrlLoading(web, "action://ExitSubPage"));
		// ExitSubPage from a link finishes even the tab page holding the web view.
		assertTrue(page.isFinishing());
	}

	/** JS alert and prompt show dialogs whose OK answers the page; the prompt's Cancel, or back, cancels it. */
	@Test
	public void jsAlertAndPromptAnswerThroughDialogs() throws Exception
	{
		WebView web = web(home("<block><config><name>web</name><type>Html</type><x>0</x><y>0</y><width>10</width><height>10</height></config></block>"));
		List<JsResult> answered = new ArrayList<JsResult>();
		// Each result reports to the lambda when answered, so answered records every confirm or
		// cancel.
		JsResult alert = new JsResult(answered::add);
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "file:///", "Hello", alert));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hello", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the dialog posted before the results are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(answered.contains(alert) && alert.getResult());

		JsPromptResult prompt = new JsPromptResult(answered::add);
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///", "Name?", "", prompt));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Ann");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(answered.contains(prompt) && prompt.getResult());
		assertEquals("Ann", prompt.getStringResult());

		JsPromptResult cancelled = new JsPromptResult(answered::add);
		shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///", "Name?", "", cancelled);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(cancelled).wasCancelled() && !cancelled.getResult());

		JsPromptResult dismissed = new JsPromptResult(answered::add);
		shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///", "Name?", "", dismissed);
		// Back is the dismissal path: it must cancel the prompt just as the Cancel button does.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(dismissed).wasCancelled());
	}

	/** Share opens the feed dialog and Share there says "Posted"; offline, Facebook says it is not possible. */
	@Test
	public void facebookShareOrOfflineNotice() throws Exception
	{
		// The share name is slipped inside the first button's config, just before its closing tag.
		Activity page = home(button("Share", "x").replace("</config>", "<actionShareName>News</actionShareName></config>") + button("Facebook", "x"));
		click(page, "Share");
		WebDialog feed = (WebDialog) ShadowDialog.getLatestDialog();
		assertEquals("News", shadowOf(feed).getMessage());
		feed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the feed dialog counts as a successful post.
		assertEquals("Posted", ShadowToast.getTextOfLatestToast());

		// Clearing the active network makes the device look offline for the Facebook button only,
		// since Share already ran while online.
		shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(page, "Facebook");
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Not possible", shadowOf(notice).getTitle());
		assertEquals("An internet connection is needed.", shadowOf(notice).getMessage());
	}

	private static String at(GeoPoint point)
	{
		// Coordinates are in microdegrees: 10.5 becomes 10500000 and 2.5 becomes 2500000.
		return point.getLatitudeE6() + "," + point.getLongitudeE6();
	}

	/** A CenterMap button centres the map page on the contact it names. */
	@Test
	public void centerMapCentresOnContact() throws Exception
	{
		AppRun.prepareDevice();
		AppRun.writeContent("Tabs.xml", "<tabs>" + tab("map", "map", "map", 1) + "</tabs>");
		AppRun.writeContent("map.xml", "<template><block><config><name>map</name><type>Map</type><x>0</x><y>0</y><width>max</width><height>300</height></config></block>"
				+ button("CenterMap", "2") + "</template>");
		AppRun.writeContent("data.xml", "<data><block name=\"config\"><value key=\"contactCount\">2</value><value key=\"name_1\">A</value><value key=\"lat_1\">10.5</value>"
				+ "<value key=\"lon_1\">20.5</value><value key=\"name_2\">B</value><value key=\"lat_2\">40.5</value><value key=\"lon_2\">2.5</value></block></data>");
		MapTabActivity page = (MapTabActivity) AppRun.openTab(AppRun.launch(null), null);
		// Before any click, the map is centred on the first contact, 10.5 and 20.5.
		assertEquals("10500000,20500000", at(page.mapView.getMapCenter()));
		click(page, "CenterMap");
		assertEquals("40500000,2500000", at(page.mapView.getMapCenter()));
	}
}
