/*
 * Holds app-wide static state: the application context captured in onCreate, directory paths, the
 * current activity and page, and a configuration parsed lazily from config.xml under baseDir.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;

import fr.melnotec.ZeeAppPresenceAndroid.model.IntroVideo;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.ConfigParser;

import java.io.FileInputStream;

public class ZeeAppPresenceApplication extends Application
{
	protected static Context	context;
	public static Activity		currentActivity;
	public static TabActivity	currentTabActivity;
	public static String 		baseDir;
	public static String 		downloadDir;
	public static String 		updateDir;
    public static String 		backupDir;
	public static String		currentPageName;
	public static Class 		gcmServiceClass;
    public static String		appName;
    public static String		appId;
    public static String		appKey;
    private static IntroVideo config;

	public static boolean 		httpsOnly = true;

	public static Context getContext()
	{
		return context;
	}

	/**
	 * Parses baseDir + "config.xml" on the first call and caches the result. Any exception,
	 * including a missing file or a baseDir that is still null, caches an empty IntroVideo
	 * instead, so a failed parse is not retried. baseDir is joined with no separator, so it must
	 * already end with one.
	 */
	public static IntroVideo getConfig()
	{
		if (config == null) {
			ConfigParser configParser = new ConfigParser();
			try {
				config = configParser.parseConfig(new FileInputStream(baseDir + "config.xml"));
			}
			catch (Exception e) {
				config = new IntroVideo();
				e.printStackTrace();
			}
		}
		return config;
	}

    @Override
	public void onCreate()
	{
		super.onCreate();
		ZeeAppPresenceApplication.context = getApplicationContext();
	}
}
