package fr.melnotec.ZeeAppPresenceAndroid002;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import fr.melnotec.ZeeAppPresenceAndroid.MainActivity;
import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

/**
 * Launch activity, also opened from GCM notifications
 *
 */
public class LaunchActivity  extends Activity {
	
	/**
	 * OnCreate callback
	 * @param savedInstanceState Android Bundle
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ZeeAppPresenceApplication.gcmServiceClass = GCMIntentService.class;
        // Read entities from the resources
        final Resources res = getResources();
        // These globals are set from resources before MainActivity is started.
        ZeeAppPresenceApplication.appName = res.getString(R.string.app_name);      
        ZeeAppPresenceApplication.appId = res.getString(R.string.app_id);
        ZeeAppPresenceApplication.appKey = res.getString(R.string.app_key);

    	Intent myIntent = new Intent(this, MainActivity.class);
    	
    	// Forward the page chosen from a notification. Without the extra, MainActivity gets no
    	// pageName.
    	if (this.getIntent().hasExtra("pageName")){
    		myIntent.putExtra("pageName", this.getIntent().getStringExtra("pageName"));
    	}
        
        // Call the main activity
        startActivity(myIntent);
        
        // Finish current activity
        this.finish();
    }
}
