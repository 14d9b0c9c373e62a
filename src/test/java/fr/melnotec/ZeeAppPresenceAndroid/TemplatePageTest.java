/*
 * Builds template tabs from layout XML and data XML, then inspects the views under a 640x935 mdpi
 * screen. BLOCK fixes every block's height at 40, so each test block differs only in name, type,
 * position, width and extra config. Four tabs are written. p covers every block type and page
 * config. q is a quizz tab with a max-wide label. r has a layout but no data source, and s has
 * neither. ScreenLayout's static cache is cleared before and after, since it would otherwise keep
 * a screen size measured under another class's qualifiers.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import fr.melnotec.ZeeAppPresenceAndroid.tools.ScreenLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A template page built from its layout XML and blocks XML. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h935dp-mdpi")
public class TemplatePageTest
{
	/**
	 * Format order is name, type, x, y, width and then raw XML appended inside config, such as
	 * text, image or thumb settings.
	 */
	private static final String BLOCK = "<block><config><name>%s</name><type>%s</type><x>%s</x><y>%s</y><width>%s</width><height>40</height>%s</config></block>";

	/** ScreenLayout keeps its metrics per orientation for the whole run: drop them around this class's screen. */
	@After
	public void forgetScreen() throws Exception
	{
		Field instances = ScreenLayout.class.getDeclaredField("instances");
		instances.setAccessible(true);
		((Map<?, ?>) instances.get(null)).clear();
	}

	private static String block(String name, String type, String x, String y, String width, String more)
	{
		return String.format(BLOCK, name, type, x, y, width, more);
	}

	/** A 1x1 PNG picture in the content. */
	private static void writePng(String name) throws Exception
	{
		// writeContent takes text, so the file is then overwritten at the same path under current
		// with the decoded binary image bytes.
		AppRun.writeContent(name, "");
		Files.write(new File(AppRun.app().getFilesDir(), "current/" + name).toPath(),
				Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg=="));
	}

	/** Each block type is built, placed by ScreenLayout (640x935 screen = 2x the 320x455 base) and filled from its data block. */
	@Test
	public void buildsPageFromLayoutAndBlocks() throws Exception
	{
		forgetScreen();
		AppRun.prepareDevice();
		AppRun.writeContent("Tabs.xml", "<tabs><tab><title>P</title><name>p</name><type>template</type><template>page</template><dataSource>data</dataSource></tab>"
				+ "<tab><title>Q</title><name>q</name><type>quizz</type><template>plain</template><dataSource>data</dataSource></tab>"
				+ "<tab><title>R</title><name>r</name><type>template</type><template>bare</template></tab><tab><title>S</title><name>s</name><type>template</type></tab></tabs>");
		writePng("pic.png");
		// backgroundColor 112233 is read as RRGGBB with opaque alpha, and noTabBar 1 hides the tab
		// bar while this page shows.
		AppRun.writeContent("page.xml", "<template><config><backgroundColor>112233</backgroundColor><noTabBar>1</noTabBar></config>"
				+ block("title", "Label", "10", "20", "100", "")
				+ block("go", "Button", "0", "100", "max - 10", "<text>Go</text>")
				+ block("body", "Text", "0", "150", "50", "<text>Body</text>")
				+ block("pic", "Image", "0", "200", "50", "<image>pic.png</image>")
				+ block("web", "Html", "0", "250", "50", "")
				+ block("list", "Table", "0", "300", "50", "")
				+ block("thumbs", "ThumbScroll", "0", "350", "50", "<thumbWidth>20</thumbWidth><thumbHeight>20</thumbHeight><thumbHorzSpacing>2</thumbHorzSpacing><thumbVertSpacing>2</thumbVertSpacing>")
				+ block("crop", "Image", "0", "400", "50", "<image>pic.png</image><fillMode>scaleAspectFill</fillMode><mode>cropTop</mode>")
				+ "</template>");
		AppRun.writeContent("bare.xml", "<template>" + block("body", "Text", "0", "0", "50", "<text>Body</text>") + "</template>");
		AppRun.writeContent("plain.xml", "<template>" + block("title", "Label", "0", "0", "max", "") + "</template>");
		AppRun.writeContent("data.xml", "<data><block name=\"title\"><value key=\"text\">Hello</value></block>"
				+ "<block name=\"web\"><value key=\"content\">&lt;b&gt;Hi&lt;/b&gt;</value></block></data>");
		MainActivity main = AppRun.launch(null);
		Activity page = AppRun.openTab(main, "p");
		ViewGroup root = (ViewGroup) page.findViewById(Id.main);

		// Only the Label, Button and Text blocks yield text, in block order. Hello comes from
		// data.xml and the others from their own config.
		assertEquals(Arrays.asList("Hello", "Go", "Body"), AppRun.texts(root));
		assertEquals(0xFF112233, ((ColorDrawable) root.getBackground()).getColor());
		assertEquals(View.GONE, main.findViewById(android.R.id.tabs).getVisibility());

		RelativeLayout.LayoutParams label = (RelativeLayout.LayoutParams) root.getChildAt(0).getLayoutParams();
		// Position and size are doubled: 10, 20, 100 and 40 become 20, 40, 200 and 80.
		assertEquals(Arrays.asList(20, 40, 200, 80), Arrays.asList(label.leftMargin, label.topMargin, label.width, label.height));
		assertTrue(root.getChildAt(1) instanceof Button);
		// max - 10 at x 0: 640 less the doubled 10 gives 620.
		assertEquals(620, root.getChildAt(1).getLayoutParams().width);
		assertNotNull(((ImageView) root.getChildAt(3)).getDrawable());
		// The escaped &lt;b&gt; in data.xml is unescaped once by the XML parser, so the WebView
		// gets real markup.
		assertEquals("<b>Hi</b>", shadowOf((WebView) root.getChildAt(4)).getLastLoadDataWithBaseURL().data);
		assertTrue(root.getChildAt(5) instanceof ListView);
		// thumbWidth 20 doubled gives a column width of 40.
		assertEquals(40, ((GridView) root.getChildAt(6)).getRequestedColumnWidth());
		// A cropTop image is scaled to the width of its laid-out frame.
		shadowOf(Looper.getMainLooper()).idle();
		ImageView crop = (ImageView) root.getChildAt(7);
		float[] matrix = new float[9];
		crop.getImageMatrix().getValues(matrix);
		assertEquals(100f, (float) crop.getWidth(), 0f);
		// Width 50 doubled is 100, and the x scale is that width over the drawable's intrinsic
		// width, so the picture is stretched to fill the frame's width.
		assertEquals(100f / crop.getDrawable().getIntrinsicWidth(), matrix[Matrix.MSCALE_X], 0.001f);

		// A page without noTabBar shows the tab bar again; "max" fills the width.
		Activity quizz = AppRun.openTab(main, "q");
		// Opening a page without noTabBar makes the tab bar visible again, even though the page
		// before hid it.
		assertEquals(View.VISIBLE, main.findViewById(android.R.id.tabs).getVisibility());
		assertEquals(Arrays.asList("Hello"), AppRun.texts(quizz.findViewById(Id.main)));
		// max at x 0 is the full screen width, 640.
		assertEquals(640, ((ViewGroup) quizz.findViewById(Id.main)).getChildAt(0).getLayoutParams().width);

		// Pages without a data source: one with a layout shows it, one without opens empty.
		assertEquals(Arrays.asList("Body"), AppRun.texts(AppRun.openTab(main, "r").findViewById(Id.main)));
		Activity empty = AppRun.openTab(main, "s");
		// s has no template, so main has no children, and the page still opens rather than
		// finishing.
		assertEquals(0, ((ViewGroup) empty.findViewById(Id.main)).getChildCount());
		assertFalse(empty.isFinishing());
	}
}
