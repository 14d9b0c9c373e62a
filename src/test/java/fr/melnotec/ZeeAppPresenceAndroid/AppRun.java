/*
 * Shared helpers that set up the simulated device and content, then move from one activity to the
 * next the way Android would. launch builds LaunchActivity and the MainActivity it asked for,
 * while openTab and follow turn a recorded intent into a running activity through start. The
 * remaining helpers read or act on views, and await lets background work post results to the main
 * looper. All state lives in Robolectric's application and in static fields of the app, which
 * prepareDevice resets.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import fr.melnotec.ZeeAppPresenceAndroid002.LaunchActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Plays the device and the tab host for the start and the tests: Robolectric records the
 * activities the app starts, and this starts them as Android would.
 */
public final class AppRun
{
	public static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * A device with an id and Google's services, and none of an earlier run's cached state. The
	 * app's servers are pointed at a closed loopback port until a run starts the stand-in.
	 */
	public static void prepareDevice() throws Exception
	{
		System.setProperty("zeeapp.updateUrl", "http://127.0.0.1:9/php/getUpdate.php?");
		System.setProperty("zeeapp.registerUrl", "http://127.0.0.1:9/php/registerGcmDevice.php?");
		ZeeAppPresenceApplication.httpsOnly = false;
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		shadowOf(app().getPackageManager()).installPackage(gsf);
		Field config = ZeeAppPresenceApplication.class.getDeclaredField("config");
		config.setAccessible(true);
		config.set(null, null);
		MainActivity.returningFromStop = false;
	}

	/** Writes a content file where MainActivity reads the current content. */
	public static void writeContent(String name, String text) throws IOException
	{
		// Files go under files/current; mkdirs leaves an existing directory as it is, and an
		// existing file is overwritten.
		File dir = new File(app().getFilesDir(), "current");
		dir.mkdirs();
		FileWriter writer = new FileWriter(new File(dir, name));
		writer.write(text);
		writer.close();
	}

	/** LaunchActivity, then the MainActivity it starts (with the launch intent's extras). */
	public static MainActivity launch(Intent launchIntent)
	{
		Activity launch = Robolectric.buildActivity(LaunchActivity.class, launchIntent).setup().get();
		// setup() runs create, start and resume on each activity before the next step.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
	}

	/** Starts the activity of a tab as the real tab host would. */
	public static Activity openTab(MainActivity main, String tag)
	{
		ShadowTabHost host = shadowOf(main.getTabHost());
		// A null tag means the current tab; the tab's content must have been given as an intent.
		TabHost.TabSpec spec = tag == null ? host.getCurrentTabSpec() : host.getSpecByTag(tag);
		return start(((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getContentAsIntent());
	}

	/** Starts the next activity that the given one asked for. */
	public static Activity follow(Activity from)
	{
		return start(shadowOf(from).getNextStartedActivity());
	}

	public static Activity start(Intent intent)
	{
		try {
			// A component that is not an Activity fails here with ClassCastException.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		}
		catch (ClassNotFoundException e) {
			// The checked exception is wrapped so that callers need not declare it.
			throw new IllegalStateException(e);
		}
	}

	/** The labels of the tab bar, in order. */
	public static List<String> tabLabels(MainActivity main)
	{
		List<String> labels = new ArrayList<String>();
		ShadowTabHost host = shadowOf(main.getTabHost());
		// For each index from 0, the tags are scanned for the one holding it, so labels come out
		// in bar order whatever the map's order; with home=0 and other=1 the list is home's label,
		// then other's.
		for (int i = 0; i < MainActivity.tabIndexes.size(); i++) {
			for (String tag : MainActivity.tabIndexes.keySet()) {
				if (MainActivity.tabIndexes.get(tag) == i) {
					View indicator = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getSpecByTag(tag))).getIndicatorAsView();
					labels.add(((TextView) indicator.findViewById(Id.tabLabel)).getText().toString());
				}
			}
		}
		return labels;
	}

	/** The texts a view shows, depth first. */
	public static List<String> texts(View view)
	{
		List<String> texts = new ArrayList<String>();
		// Empty texts are skipped, and a view's own text comes before its children's.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** The first view, depth first, that shows the text. */
	public static View find(View view, String text)
	{
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		// Null when no view shows the text.
		return null;
	}

	/** A finger down and up at one point of the view. */
	public static void tap(View view, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down at the same point, so the view sees a tap, not a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Runs the main looper until the condition holds, for work that background threads post. */
	public static boolean await(Callable<Boolean> condition) throws Exception
	{
		// At most 200 rounds with 50 ms pauses, about 10 s plus the work run; the condition is
		// checked after each idle so that posted results are seen.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			Thread.sleep(50);
		}
		// Timing out returns false rather than throwing, so callers assert the result when it
		// matters.
		return false;
	}
}
