/*
 * Checks MainActivity's back handling and intro page timeout on a minimal content set: one visible
 * tab and one hidden page sharing an empty template. Each test launches afresh, then opens pages
 * through AppRun and answers the confirmation dialog with answer, reading finishing flags and the
 * latest alert dialog.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Back asks before leaving a page; a page opened with a timeout closes itself. */
@RunWith(RobolectricTestRunner.class)
public class BackTest
{
	/** Launches with a visible page "home" and a hidden page "sub", and the given config.xml. */
	private static MainActivity launch(String config) throws Exception
	{
		AppRun.prepareDevice();
		String tab = "<tab><title>T</title><name>home</name><type>template</type><template>page</template><dataSource>data</dataSource><visible>1</visible></tab>";
		// The hidden page is the same tab with name sub and visible 0; only the visible element
		// contains >1<.
		AppRun.writeContent("Tabs.xml", "<tabs>" + tab + tab.replace("home", "sub").replace(">1<", ">0<") + "</tabs>");
		AppRun.writeContent("page.xml", "<template/>");
		AppRun.writeContent("data.xml", "<data/>");
		AppRun.writeContent("config.xml", config);
		return AppRun.launch(null);
	}

	private static AlertDialog answer(int button)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// The looper is idled so that the click's posted work, such as finishing the page, has run
		// before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Back on a page asks; No keeps the page, Yes leaves it. */
	@Test
	public void backAsksBeforeLeaving() throws Exception
	{
		Activity page = AppRun.openTab(launch("<config/>"), null);
		page.onBackPressed();
		assertEquals("Do you want to leave the application?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// answer returns the dialog it clicked, so the No check is on that same dialog.
		assertFalse(answer(DialogInterface.BUTTON_NEGATIVE).isShowing());
		assertFalse(page.isFinishing());

		page.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(page.isFinishing());
	}

	/** Rule: back on a sub-page closes it without asking, once; the next back asks again. */
	@Test
	public void backOnSubPageClosesWithoutAsking() throws Exception
	{
		Activity page = AppRun.openTab(launch("<config/>"), null);
		// Switching to the hidden tab starts it from the current page, which follow then picks up.
		MainActivity.switchToTab("sub");
		Activity sub = AppRun.follow(page);
		sub.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(sub.isFinishing());

		page.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(page.isFinishing());
	}

	/**
	 * The startup page of config.xml, given a timeout, closes itself after it; then back on
	 * the tab page asks again, and the page opened later (as GoToSubPage does) has no timeout.
	 */
	@Test
	public void startupPageClosesAfterTimeout() throws Exception
	{
		MainActivity main = launch("<config><introPage name=\"sub\" timeout=\"1\"/></config>");
		Activity sub = AppRun.follow(main);
		assertEquals("sub", sub.getIntent().getStringExtra("tabTag"));
		assertFalse(sub.isFinishing());
		// The close happens later on the main looper, so await polls for it.
		assertTrue(AppRun.await(sub::isFinishing));

		Activity page = AppRun.openTab(main, null);
		page.onBackPressed();
		assertFalse(page.isFinishing());
		answer(DialogInterface.BUTTON_NEGATIVE);
		MainActivity.openTab("sub");
		// openTab records the start on the current page, so the intent is read from that page.
		assertFalse(shadowOf(page).getNextStartedActivity().hasExtra("timeout"));
	}
}
