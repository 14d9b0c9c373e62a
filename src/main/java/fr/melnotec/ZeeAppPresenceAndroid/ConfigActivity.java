/*
 * Lets the user edit per-app settings: four notification toggles for every app, plus login,
 * password, test mode and test code when the app id is "2". onCreate picks the layout by app id
 * and fills the widgets from the SharedPreferences file named by preferencesName. onBackPressed
 * writes the widget values back to that file. When the network is available, it then calls a
 * static registration or unregistration method on ZeeAppPresenceApplication.gcmServiceClass by
 * reflection, depending on the notification toggle. dispatchTouchEvent hides the soft keyboard
 * when a touch lands outside the focused field.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import fr.melnotec.ZeeAppPresenceAndroid.tools.FileUtils;

import java.lang.reflect.InvocationTargetException;

public class ConfigActivity extends Activity 
{	
	/**
	 * Set by MainActivity.onCreate to "ZeeApp" plus the app name, so the settings are kept per app.
	 * It must be set before this activity is created.
	 */
	public static String preferencesName;
	
    /*
     * Load value of notification toggle buttons  
     */
	private void loadNotificationToggles()
	{
		// Uses the same file and keys that onBackPressed writes. Missing keys default to true, so
		// on a fresh install every notification toggle starts checked.
		SharedPreferences prefs = getSharedPreferences(ConfigActivity.preferencesName,MODE_PRIVATE);
        
		boolean enableNotif = prefs.getBoolean("notification_enable", true);
		boolean enableSound = prefs.getBoolean("notification_sound", true);
		boolean enableVibrate = prefs.getBoolean("notification_vibrate", true);
		boolean enableLight = prefs.getBoolean("notification_light", true);
		
		((ToggleButton)findViewById(Id.notification_enable)).setChecked(enableNotif);
		((ToggleButton)findViewById(Id.notification_sound)).setChecked(enableSound);
		((ToggleButton)findViewById(Id.notification_vibrate)).setChecked(enableVibrate);
		((ToggleButton)findViewById(Id.notification_light)).setChecked(enableLight);
	}
	
	/*
	 * Hide tablette keyboard when user tap somewhere 
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) 
    {
        // Focus is read before the touch is dispatched so it can be compared with the focus
        // afterwards.
        View v = getCurrentFocus();
        boolean ret;

        if (v != null) 
        {
            // Clearing focus before dispatch means the focus read next reflects only what this
            // touch did.
            v.clearFocus();
            ret = super.dispatchTouchEvent(event);

            View w = getCurrentFocus();
            // Unless the touch gave focus to another EditText, a touch outside v hides the
            // keyboard; focus may also have gone nowhere or back to v.
            if (!(w instanceof EditText) || w == v)
            {
                int scrcoords[] = new int[2];
                v.getLocationOnScreen(scrcoords);
                // Turns raw screen coordinates into v's parent coordinates so they can be compared
                // with getLeft/getRight. Example: v at screen x 100 with getLeft 20 and a touch at
                // raw x 50 gives x = 50 + 20 - 100 = -30, which is left of 20, so the touch is
                // outside.
                float x = event.getRawX() + v.getLeft() - scrcoords[0];
                float y = event.getRawY() + v.getTop() - scrcoords[1];

                if (x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y > v.getBottom()) 
                {        
                	Rect rectgle= new Rect();
                	getWindow().getDecorView().getWindowVisibleDisplayFrame(rectgle);
                	int StatusBarHeight= rectgle.top;
                    int height = findViewById(Id.rootView).getHeight();

                    // The height the root view lacks beyond the display minus the status bar is
                    // taken as the keyboard. Example: display 1280, status bar 50 and root 700
                    // give 530, which is above 128, so the keyboard is hidden. With no keyboard
                    // the root fills the space and the difference stays near 0.
                    int heightDiff=getWindowManager().getDefaultDisplay().getHeight() -StatusBarHeight-height;
                    if(heightDiff > 128) // if more than 128 pixels, its probably a keyboard...
                    {
                    	((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0); 
                    }
                }
            }
        }
        else
        {
            ret = super.dispatchTouchEvent(event);
        }
        return ret;
    }
	
	/*
	 * Validate configuration parameters
	 */
	@Override
	public void onBackPressed()
	{	
		// Same test as in onCreate, so the admin fields are only looked up when the admin layout
		// that holds them was inflated.
		boolean isAdmin = ZeeAppPresenceApplication.appId.equals("2");
		
		boolean enableNotif = ((ToggleButton)findViewById(Id.notification_enable)).isChecked();
		boolean enableSound = ((ToggleButton)findViewById(Id.notification_sound)).isChecked();
		boolean enableVibrate = ((ToggleButton)findViewById(Id.notification_vibrate)).isChecked();
		boolean enableLight = ((ToggleButton)findViewById(Id.notification_light)).isChecked();
		
		SharedPreferences prefs = getSharedPreferences(ConfigActivity.preferencesName,MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("notification_enable", enableNotif);
		prefsEditor.putBoolean("notification_sound", enableSound);
		prefsEditor.putBoolean("notification_vibrate", enableVibrate);
		prefsEditor.putBoolean("notification_light", enableLight);
		// commit writes synchronously, so the toggles are stored before the registration calls
		// below run.
		prefsEditor.commit();
		
		if (isAdmin)
		{
			String login = ((EditText)findViewById(Id.login)).getText().toString();
			String password = ((EditText)findViewById(Id.password)).getText().toString();
			boolean testMode = ((ToggleButton)findViewById(Id.testMode)).isChecked();
			String testCode = ((EditText)findViewById(Id.testCode)).getText().toString();
				
			// Reopens the same file with a fresh editor; the admin values go in a second commit.
			prefs = getSharedPreferences(ConfigActivity.preferencesName,MODE_PRIVATE);
			prefsEditor = prefs.edit();
			prefsEditor.putString("login", login);
			prefsEditor.putString("password", password);
			prefsEditor.putBoolean("testMode", testMode);
			prefsEditor.putString("testCode", testCode);
			
			prefsEditor.commit();
			
		}
		
		// Without network no registration change is made, though the toggle is still saved;
		// MainActivity.onCreate makes the same registration choice on a later start when the
		// network is up.
		if (FileUtils.isNetworkAvailable())
		{
			//Update notification settings in case of change 
			if (enableNotif)
			{
				try {
					Class<?> gcmClass = ZeeAppPresenceApplication.gcmServiceClass;
			        if (gcmClass != null)
			        {
						// invoke with a null target works only for a static method taking a
						// Context. getDeclaredMethod finds only methods declared on that class
						// itself. The listed exceptions are printed and swallowed, so the back
						// press still closes the screen.
						gcmClass.getDeclaredMethod("doRegisteration", Context.class).invoke(null, this);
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
		}
		
		// Called last so every value is read from the widgets and saved before the activity
		// finishes.
		super.onBackPressed();
	}
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // App id "2" selects the admin layout, which adds login, password, test mode and test
        // code.
        if (ZeeAppPresenceApplication.appId.equals("2"))
        {        	
	        setContentView(Layout.config_admin);
	        loadNotificationToggles();
	        
	        
			/* --- Admin section  ---  */
			SharedPreferences prefs = getSharedPreferences(ConfigActivity.preferencesName,MODE_PRIVATE);
			
			// Missing admin values default to empty strings and test mode off.
			String login = prefs.getString("login", "");
			String password = prefs.getString("password", "");
			
			boolean testMode = prefs.getBoolean("testMode", false);
			String testCode = prefs.getString("testCode", "");
			
			((EditText)findViewById(Id.login)).setText(login);
			((EditText)findViewById(Id.password)).setText(password);
			
			((ToggleButton)findViewById(Id.testMode)).setChecked(testMode);
			((EditText)findViewById(Id.testCode)).setText(testCode);
			
			/* -----------------------  */

        }
        else
        {
        	// loadNotificationToggles must follow setContentView in both branches, since it looks
        	// up views of the inflated layout.
        	setContentView(Layout.config);
	        loadNotificationToggles();
        }
        
        
    }
}
