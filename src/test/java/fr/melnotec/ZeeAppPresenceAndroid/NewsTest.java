/*
 * Builds a news tab whose config block names the items file, the cell template and the detail
 * template; openNews writes all of these plus Tabs.xml, opens the tab and idles the main looper so
 * the list cells exist. Cells and the detail page share the same title and date labels, and the
 * detail page adds a Share button. The tests read the shown texts, tap through to the detail page,
 * then inspect the share dialog and private fields of the share action through reflection.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import fr.melnotec.ZeeAppPresenceAndroid.actions.FacebookActionHandler;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest
{
	/**
	 * Format arguments are block name, block type, y position and text; each block is 200 by 30 at
	 * x 0, so the labels stack as title at 0, date at 30 and button at 60.
	 */
	private static final String LABEL = "<block><config><name>%s</name><type>%s</type><x>0</x><y>%d</y><width>200</width><height>30</height><text>%s</text></config></block>";

	/** The news list shows a cell per item; a tap opens the item, whose Share button posts it. */
	@Test
	public void listOpensItemWithShareButton() throws Exception
	{
		Activity list = openNews("<item><id>7</id><title>First</title><content>a</content><publishedOn>2024-03-05</publishedOn><image>one.png</image></item>"
				+ "<item><id>8</id><title>Second</title><content>b</content><publishedOn>2023-12-31</publishedOn><image>pic.jpg</image></item>");
		ListView view = (ListView) list.findViewById(android.R.id.list);
		assertEquals(2, view.getChildCount());
		// publishedOn is written year-month-day and shown day/month/year; title and date come out
		// in label order.
		assertEquals("[First, 05/03/2024]", AppRun.texts(view.getChildAt(0)).toString());
		assertEquals("[Second, 31/12/2023]", AppRun.texts(view.getChildAt(1)).toString());

		// The click passes position 1 and the adapter's id for it, which opens the second item in
		// a new activity.
		view.performItemClick(view.getChildAt(1), 1, view.getItemIdAtPosition(1));
		Activity detail = AppRun.follow(list);
		assertEquals("[Second, 31/12/2023, Share]", AppRun.texts(detail.findViewById(Id.main)).toString());

		Button share = (Button) AppRun.find(detail.findViewById(Id.main), "Share");
		share.performClick();
		// Share opens an AlertDialog whose message starts with fixed heading lines, then the date,
		// " : " and the title.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		assertTrue(text, text.startsWith("ZeeApp Presence - News\nShared from the app\n31/12/2023 : Second\n"));
		// The button's click listener keeps the handler in a private field named action, and the
		// handler keeps the picture URL in sharePicture; the item's image pic.jpg appears there
		// without its extension.
		Object action = field(shadowOf(share).getOnClickListener(), "action");
		Field picture = FacebookActionHandler.class.getDeclaredField("sharePicture");
		picture.setAccessible(true);
		assertEquals("http://content.example/img/content/pic", picture.get(action));
		// Confirming the dialog posts the item and reports it with a toast.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Posted", ShadowToast.getTextOfLatestToast());
	}

	/** An item without an image still opens, with its Share button. */
	@Test
	public void itemWithoutImageOpens() throws Exception
	{
		// This item has no image element, yet it opens with the same labels and button.
		Activity list = openNews("<item><id>9</id><title>Plain</title><content>c</content><publishedOn>2024-01-02</publishedOn></item>");
		ListView view = (ListView) list.findViewById(android.R.id.list);
		view.performItemClick(view.getChildAt(0), 0, view.getItemIdAtPosition(0));
		Activity detail = AppRun.follow(list);
		assertEquals("[Plain, 02/01/2024, Share]", AppRun.texts(detail.findViewById(Id.main)).toString());
	}

	private Activity openNews(String items) throws Exception
	{
		AppRun.prepareDevice();
		AppRun.writeContent("Tabs.xml", "<tabs><tab><title>News</title><name>news</name><type>news</type><template>list</template><dataSource>newsData</dataSource></tab></tabs>");
		AppRun.writeContent("config.xml", "<config/>");
		// The list template holds only an empty config, because the list itself comes from the
		// news tab rather than from template blocks.
		AppRun.writeContent("list.xml", "<template><config/></template>");
		AppRun.writeContent("newsData.xml", "<data><block name=\"config\"><value key=\"sourceFile\">items</value><value key=\"cellTemplate\">cell</value><value key=\"newsTemplate\">detail</value></block></data>");
		AppRun.writeContent("items.xml", "<news>" + items + "</news>");
		String cell = String.format(LABEL, "title", "Label", 0, "") + String.format(LABEL, "date", "Label", 30, "");
		// cellHeight 60 leaves room for both 30-pixel labels.
		AppRun.writeContent("cell.xml", "<template><config><cellHeight>60</cellHeight></config>" + cell + "</template>");
		AppRun.writeContent("detail.xml", "<template><config/>" + cell + String.format(LABEL, "share", "Button", 60, "Share") + "</template>");
		Activity list = AppRun.openTab(AppRun.launch(null), "news");
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/**
	 * getDeclaredField only searches the runtime class itself, so a field declared in a superclass
	 * throws NoSuchFieldException.
	 */
	private static Object field(Object owner, String name) throws Exception
	{
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
