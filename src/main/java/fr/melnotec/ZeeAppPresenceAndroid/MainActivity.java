package fr.melnotec.ZeeAppPresenceAndroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import fr.melnotec.ZeeAppPresenceAndroid.model.TabItem;
import fr.melnotec.ZeeAppPresenceAndroid.update.UpdateListener;
import fr.melnotec.ZeeAppPresenceAndroid.update.UpdateThread;
import fr.melnotec.ZeeAppPresenceAndroid.update.AssetInstaller;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.TabsXmlParser;
import fr.melnotec.ZeeAppPresenceAndroid.tools.NotificationCanceller;
import fr.melnotec.ZeeAppPresenceAndroid.tools.NotificationHelper;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ScreenLayout;
import fr.melnotec.ZeeAppPresenceAndroid.tools.StatsLogger;
import fr.melnotec.ZeeAppPresenceAndroid.tools.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Vector;

/**
 * This class is the ACTIVITY called by android OS on application's startup.
 * It is responsible of deploying the config files to the right place on cell phone internal
 * memory and then update all content
 *
 */

public class MainActivity extends TabActivity implements UpdateListener 
{		
	/*
	 * Map between tabs "pagename" and their position in page list
	 */
	public static HashMap<String, Integer> tabIndexes;
	
	/*
	 * Map between tabs "pagename" and their configuration
	 */
	public static HashMap<String, TabItem> tabConfigs;
	
	/*
	 * Reference to the tab host of this activity
	 */
	public static TabHost tabHost;
	
	/*
	 * Map between disabled tabs "pagename" and their intent
	 */
	public static HashMap<String, Intent> tabIntents;
	
	/*
	 * Set once a page activity has been launched, so that it is finished when another one is launched
	 */
	public static boolean shouldFinishCurrent;
	
	protected static Vector<Intent> pendingIntents;
		
	/*
	 * Update (thread) dialog
	 */
	public AlertDialog updateDialog;
	
	/**
	 * Static, so it outlives the activity instance. onStop sets it and onCreate consumes it to
	 * skip the splash video and startup page.
	 */
	public static boolean returningFromStop = false;

	public MainActivity()
	{
		// Every new instance resets the shared flag, so a fresh start finishes no earlier page
		// activity.
		shouldFinishCurrent=false;
	}
    
	/*
	 * Show the tab of the given page, or launch its activity when it is not a tab
	 */
	public static void switchToTab(String tabTag)
	{
		// Enabled tabs are in tabIndexes and shown in the tab host. Disabled ones exist only in
		// tabIntents and run as separate activities.
		if (tabIndexes.get(tabTag) != null)
		{
			// A page activity launched earlier is finished before switching back to a tab.
			if (shouldFinishCurrent)
			{
				shouldFinishCurrent=false;
				ZeeAppPresenceApplication.currentActivity.finish();
			}
			
			ZeeAppPresenceApplication.currentTabActivity.getTabHost().setCurrentTabByTag(tabTag);
		}
		else
		{
			launchTabActivity(tabTag);
		}
	}	
	
	/*
	 * Launch the activity of the given page
	 */
	public static void openTab(String tabTag)
	{
		launchTabActivity(tabTag);
	}
	
	private static void launchTabActivity(String tabTag)
	{
		Intent activityIntent = tabIntents.get(tabTag);
		if (activityIntent != null)
		{
			final Activity currentActivity=ZeeAppPresenceApplication.currentActivity;
			ZeeAppPresenceApplication.currentActivity.startActivity(activityIntent);
			// The activity that was current before the launch is the one finished. The first
			// launch finishes nothing, and each later one replaces the previous page.
			if (shouldFinishCurrent)
				currentActivity.finish();
			shouldFinishCurrent=true;
		}
	}
	

	public static void finishApp()
	{
		ZeeAppPresenceApplication.currentActivity.finish();
		shouldFinishCurrent=false;
	}
	
	/**
	 * Restart activity if an error occured while loading content
	 */
	private void restartAfterUpdateError()
	{
    	// This runs before the relaunch with the same intent, so the new instance reads the
    	// content installed here.
    	AssetInstaller.installContent(this);

    	/* Show update error */ 
		Toast.makeText(this, Strings.updateError, Toast.LENGTH_LONG).show();
		startActivity(this.getIntent());
		this.finish();
	}
	
	    
    /*
     * Called by UpdateThread on internal error
     */
	@Override
	public final void onUpdateSkipped()
	{
		 // All four update outcomes cancel the same notification id 1002.
		 Log.d("ZeeApp Update","Finished with internal Error");
		//Remove notification
		NotificationHelper.cancelNotification(1002);
	}
    
    // Called by UpdateThread on error
	@Override
    public final void onUpdateError()
    {
		Log.d("ZeeApp Update","Finished with error");
		//Remove notification
		NotificationHelper.cancelNotification(1002);
    }

	
    // Called by UpdateThread when update has been successfully performed 
	@Override
	public final void onUpdateDownloaded() 
	{
		 Log.d("ZeeApp Update","Finished with success");
		//Remove notification
		NotificationHelper.cancelNotification(1002);
		
		//Delete stats
		StatsLogger.deleteStats();

		if (ZeeAppPresenceApplication.getConfig().isAutoUpdate())
		{
			Toast.makeText(getBaseContext() , getString(Strings.applyingUpdate), Toast.LENGTH_LONG).show();
	    	
			// The same intent is reused with applyUpdateOnly set, so the new onCreate skips the
			// update check and its notification.
			Intent intent = getIntent();
			intent.putExtra("applyUpdateOnly", true);
			
			finish();
			startActivity(intent);
		}
		else
		{
			updateDialog = new AlertDialog.Builder(this)
			.setTitle(getResources().getString(Strings.update))
			.setPositiveButton(getResources().getString(Strings.yes), new RestartUpdateListener(this))
			.setNegativeButton(getResources().getString(Strings.no), new DismissDialogListener(this)).create();
	
			updateDialog.setMessage(getResources().getString(Strings.askUpdate));

			updateDialog.show();
		}
	}

	// Called by UpdateThread when no new version
	@Override
	public final void onUpdateUpToDate() 
	{
		 Log.d("ZeeApp Update","Finished with up to date");
		//Remove notification
		NotificationHelper.cancelNotification(1002);
	}

	
	/**
	 * On creation, set up content paths and extract content, launch update thread
	 * when network is available, then build tabs from the tabs description file
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // This must come first: the preferences name depends on the app name and is read below and by
        // ConfigActivity.
        ConfigActivity.preferencesName = "ZeeApp" + ZeeAppPresenceApplication.appName;
                
        ZeeAppPresenceApplication.currentTabActivity=this;
        
        // Each path lies under the app files dir and ends with a separator, so file names are
        // appended directly, as with "Tabs.xml".
        ZeeAppPresenceApplication.baseDir = getFilesDir().getAbsolutePath()+File.separator+"current"+File.separator;
        ZeeAppPresenceApplication.updateDir = getFilesDir().getAbsolutePath()+File.separator+"new"+File.separator;
        ZeeAppPresenceApplication.backupDir = getFilesDir().getAbsolutePath()+File.separator+"old"+File.separator;
        ZeeAppPresenceApplication.downloadDir = getFilesDir().getAbsolutePath()+File.separator+"download"+File.separator;
        StatsLogger.statsFile = getFilesDir().getAbsolutePath()+File.separator+"stats";
        
        ZeeAppPresenceApplication.currentActivity=this;
        
        ScreenLayout.getInstance(this);
        
        // Content must be extracted before Tabs.xml is parsed from baseDir.
        AssetInstaller.extractContent(this,false);
    	
    	//Check for update only when network is available
    	if (FileUtils.isNetworkAvailable())
		{

    		//Update notification settings in case of change 
			if (getSharedPreferences(ConfigActivity.preferencesName,MODE_PRIVATE).getBoolean("notification_enable", true))
			{
				try {
					Class<?> gcmClass = ZeeAppPresenceApplication.gcmServiceClass;
			        if (gcmClass != null)
			        {
						gcmClass.getDeclaredMethod("doRegisteration", Context.class).invoke(null, this);
			        }
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}	
			}
			else
			{
				try {
			        Class<?> gcmClass = ZeeAppPresenceApplication.gcmServiceClass;
			        if (gcmClass != null)
			        {
						gcmClass.getDeclaredMethod("doUnregisteration", Context.class).invoke(null, this);
			        }
			        else
			        {
			            Log.d("DEBUG", "No GCM class found");
			        }
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}			
			}
			
			
			// After an applied update the check is skipped, so the restart does not start another
			// update.
			if (getIntent().getBooleanExtra("applyUpdateOnly", false) == false)
			{
				NotificationHelper.showNotification(
										getString(Strings.notif_update),
										getString(Strings.notif_update_check1), 
										getString(Strings.notif_update_check2),
										android.R.drawable.stat_sys_download,
										1001);
		    	
	    		// On API 16 and above, NotificationCanceller is posted to run 3000 ms later.
	    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	    		{
	    			Handler handler = new Handler();
	    			handler.postDelayed(new NotificationCanceller(), 3000);
	    		}
	    		
				UpdateThread updateThread = new UpdateThread(this);
				updateThread.listener=this;
				updateThread.start();
			}
    		
		}
    	
        
        Vector<TabItem> tabs = new Vector<TabItem>();
        TabsXmlParser tabParser = new TabsXmlParser();
        
        try
        {
            // A parse or layout failure restarts the activity, and the rest of onCreate is
            // skipped.
            tabParser.parse(tabs, new FileInputStream(ZeeAppPresenceApplication.baseDir+"Tabs.xml"));
            
            int enabledTabCount=0;
            for (TabItem tab : tabs)
            {
            	if (tab.isEnabled())
            		enabledTabCount++;
            }

            // Only enabled tabs count. For example, 5 enabled tabs use tabs_scrollable, while 4
            // enabled and 3 disabled use tabs.
            if (enabledTabCount>4)
        	{
            setContentView(Layout.tabs_scrollable);

        	}
            else 
        	{
            setContentView(Layout.tabs);		
        	}
        }
        catch (Exception e)
        {	
        	e.printStackTrace();
        	restartAfterUpdateError();
            return;
        }
        
        
        // This needs the layout set above, since it holds the tab host.
        tabHost = getTabHost();
        
        
        
        //Init the intents buffer
        MainActivity.pendingIntents=new Vector<Intent>();
        
        //Map tabs "pagenames" to tabItem objects
        MainActivity.tabConfigs=new HashMap<String,TabItem>();
        
        //Map enabled tabs "pagenames" to their position in tab host
        MainActivity.tabIndexes=new HashMap<String,Integer>();
        
        //Map disabled tabs "pagenames" to their intent object
        MainActivity.tabIntents=new HashMap<String,Intent>();
        
        try
        {
            int currentIndex=0;
            for (TabItem tabItem : tabs)
            {
            	// A missing activity class skips only that tab. Any other exception ends the loop
            	// and restarts the activity.
            	try {
					String pageName = tabItem.getPageName();
					String tabName = tabItem.getTitle();
					Drawable ico = ResourceUtils.getFileDrawable(tabItem.getIcon());
					
				    Intent intent = new Intent();
				    // Unknown types fall back to Template. The class name is built as
				    // views.<type>TabActivity, so tabRss gives RssTabActivity.
				    String typeName = "Template";
				    switch(tabItem.getTabType())
				    {
				    	case tabTemplate:
					    	typeName = "Template";
				    		break;
				    	case tabNews:
					    	typeName = "News";
				    		break;
				    	case tabCalendar:
					    	typeName = "Calendar";
				    		break;
				    	case tabRss:
					    	typeName = "Rss";
				    		break;
				    	case tabPhotoGallery:
					    	typeName = "PhotoGallery";
				    		break;
				    	case tabVideoGallery:
					    	typeName = "VideoGallery";
				    		break;
				    	case tabMap:
					    	typeName = "Map";
				    		break;
				    	case tabCatalog:	
					    	typeName = "Catalog";
				    		break;
				    	case tabQrCode:
					    	typeName = "QrCode";
				    		break;
				    	case tabQuizz:
				    		typeName = "Quizz";
				    		break;
				    	default:
				    		break;
				    }
				    
				    // The intent is built for every tab: enabled tabs use it as tab content,
				    // disabled ones keep it in tabIntents.
				    intent.setClass(MainActivity.this, Class.forName("fr.melnotec.ZeeAppPresenceAndroid.views." + typeName + "TabActivity"));
				
				    intent.putExtra("tabTag", pageName);
				    
				    /*Must be placed before enabled check to keep tab config*/
				    MainActivity.tabConfigs.put(pageName,tabItem);

				    if (tabItem.isEnabled())
				    {
				    	// Counting only enabled tabs keeps the index equal to the position in the
				    	// tab host.
				    	int index = currentIndex++;
					    MainActivity.tabIndexes.put(pageName,index);
				    	TabHost.TabSpec tabSpec = tabHost.newTabSpec(pageName);
						
					    View tabIndicator = View.inflate(this, Layout.tab_ico, null);
					    
					    ImageView imageView = (ImageView) tabIndicator.findViewById(Id.tabIco);
					    imageView.setImageDrawable(ico);
					    
					    TextView textView = (TextView) tabIndicator.findViewById(Id.tabLabel);
					    textView.setText(tabName);
					    
					    tabSpec.setIndicator(tabIndicator);
					    tabSpec.setContent(intent);				 
					    tabHost.addTab(tabSpec);
				    }
				    else
				    {
				    	MainActivity.tabIntents.put(pageName,intent);
				    }
				    
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        	restartAfterUpdateError();
			return;
        }
        
       
        // A requested page overrides the default tab 0, and the splash video below is skipped too.
        if (getIntent().getStringExtra("pageName")!=null)
        {
        	tabHost.setCurrentTabByTag(getIntent().getStringExtra("pageName"));
        }
        else
        {
        	setDefaultTab(0);
        	tabHost.setCurrentTab(0);
        }
        
        // A recreate after onStop shows neither the splash video nor the startup page again.
        if (returningFromStop)
        {
        	returningFromStop = false;
        }
        else
        {
	        String splashVideo = ZeeAppPresenceApplication.getConfig().getVideoFile();
	        
	        //Present splash video only if the intent does not ask for a page
	        if (splashVideo != null && !getIntent().hasExtra("pageName"))
	        {
	        	Intent videoIntent = new Intent(this, SplashVideoActivity.class);
	        	videoIntent.putExtra("videoFile", splashVideo);
	        	videoIntent.putExtra("videoOrientation", ZeeAppPresenceApplication.getConfig().getOrientation().ordinal());
	        	videoIntent.putExtra("videoSkippable", ZeeAppPresenceApplication.getConfig().isSkippable());
	        	startActivityForResult(videoIntent, 0);
	        }

	        String startupPage = ZeeAppPresenceApplication.getConfig().getIntroPage();
	        if (startupPage != null)
	        {
	        	int closureTimeout = ZeeAppPresenceApplication.getConfig().getIntroPageTimeout();
	        	// Only a disabled page, one found in tabIntents, can be a startup page.
	        	Intent activityIntent = tabIntents.get(startupPage);
				if (activityIntent != null)
				{
					final Activity currentActivity=ZeeAppPresenceApplication.currentActivity;
					// The timeout extra is added only when positive, so a value of 0 or less
					// leaves the page open. It goes on a copy: later openings of the page stay open.
					if (closureTimeout > 0)
					{
						activityIntent = new Intent(activityIntent).putExtra("timeout", closureTimeout);
					}
					ZeeAppPresenceApplication.currentActivity.startActivity(activityIntent);
					if (shouldFinishCurrent)
						currentActivity.finish();
					shouldFinishCurrent=true;
				}
	        }
        }
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(Menu2.main_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        boolean result = true;
        // Id's fields are not final, so they can't be switch case labels.
        if (menuItem.getItemId() == Id.config)
	        {
	        	Intent intent = new Intent(this, ConfigActivity.class);
			    startActivity(intent);
	        }
	        else
	        {
	            // Returning false for other items leaves them to the default menu handling.
	            result = false;
	        }
        return result;
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    	// Marks that the next onCreate comes after a stop, not from a fresh launch.
    	returningFromStop = true;
    }
}
