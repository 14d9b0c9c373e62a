package fr.melnotec.ZeeAppPresenceAndroid002;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import fr.melnotec.ZeeAppPresenceAndroid.ConfigActivity;

/**
 * GCM Intent Service
 *
 */
public class GCMIntentService extends GCMBaseIntentService {
	
	/**
	 * Incremented before each notify, so ids start at 1 and each message posts a new notification.
	 * As a static field it starts again at 0 with a new process.
	 */
	public static int notifyID = 0;
	
	/**
	 * GCM Registration process
	 * @param context Android Context
	 */
	public final static void doRegisteration(Context context) {

		try {
			
			Log.d("ZeeApp GCM", "Start GCM");
			
			// make sure device is compatible
			int apiVer = android.os.Build.VERSION.SDK_INT;
			// Throws here land in the catch below and are only logged, so on such devices
			// registration is skipped.
			if (apiVer < android.os.Build.VERSION_CODES.FROYO) {
				throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + apiVer + ")");
			}

			// make sure device has Google Cloud messaging compatible Services installed
			PackageManager mgr = context.getPackageManager();
			try {
				// Only the package's presence matters. Flags 0 request no extra package info.
				mgr.getPackageInfo("com.google.android.gsf", 0);
			} catch (PackageManager.NameNotFoundException nameException) {
				throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
			}

			GCMRegistrar.checkDevice(context);
			
			// check if already registered
			final String regId = GCMRegistrar.getRegistrationId(context);
			if (regId.equals("")) {
				Log.d("ZeeApp GCM", "Go for registration");
					
				// Read key in resources
				String[] key = new String[1];
				// The key is read from resources and passed as a one-element array.
				key[0] = context.getString(R.string.gcm_key);
				
				GCMRegistrar.checkManifest(context);
				GCMRegistrar.register(context, key);

			} else {
				Log.d("ZeeApp GCM", "Already registered");
				// An existing id is still sent to the application server each time registration
				// runs.
				GCMIntentService.registeredOnZap(context, regId);
			}
			
		} catch (Exception e) {
			Log.e("ZeeApp GCM", "GCM Error exception");
			e.printStackTrace();
		}
	}

	/**
	 * GCM Unregistration process
	 * @param context Android Context
	 */
	public final static void doUnregisteration(Context context) {
		GCMRegistrar.checkManifest(context);
		GCMRegistrar.unregister(context);
	}
	
	/**
	 * GCM Registration process on the application server
	 * @param context Android Context
	 * @param deviceToken device's GCM ID
	 */
	protected final static void registeredOnZap(Context context, String deviceToken){
		
		// The network call runs on its own thread. Nothing waits for it or sees its result.
		Thread thread = new Thread(new RegistrationRunnable(context, deviceToken));
		thread.start();
	}
	
	/**
	 * OnError callback
	 * @param context Android Context
	 * @param message Origin Message
	 */
	@Override
	protected void onError(Context context, String message) {
		Log.e("ZeeApp GCM", "onError " + context + " / " + message);
	}
	
	/**
	 * OnMessage callback
	 * @param context Android Context
	 * @param message Origin Message
	 */
	@Override
	protected void onMessage(Context context, Intent message) {
				
		// Read user preferences
		SharedPreferences preferences = getSharedPreferences(ConfigActivity.preferencesName, MODE_PRIVATE);
		
		// Show notification on device only if allowed
		if (preferences.getBoolean("notification_enable", true)){
		
			// Either extra may be missing. A null pageName adds no extra and gives a null
			// notification tag.
			String messageText = message.getStringExtra("message");
            String pageName = message.getStringExtra("p"); // Target page name, short syntax
            
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Notification opens the launch activity
			Intent intent = new Intent(context, LaunchActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses a LaunchActivity already on top instead of stacking
			// another.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (pageName != null){
				// Have the page name inside the Intent Extras
				intent.putExtra("pageName", pageName);
			}
			// The request code is the notification's id, so earlier notifications keep their own
			// PendingIntent. FLAG_CANCEL_CURRENT makes sure the newest extras are the ones delivered.
			PendingIntent androidIntent = PendingIntent.getActivity(context, GCMIntentService.notifyID + 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			Notification notification;
			// Notification.Builder.build() needs API 16; older devices take the constructor path.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
				notification = new Notification(R.drawable.app_icon, context.getString(R.string.app_name), System.currentTimeMillis());
				notification.setLatestEventInfo(context, context.getString(R.string.app_name), messageText, androidIntent);
			}
			else {
				Notification.Builder builder = new Notification.Builder(context);
				builder.setContentIntent(androidIntent)
                	.setContentTitle(context.getString(R.string.app_name))
                	.setContentText(messageText)
                	.setSmallIcon(R.drawable.app_icon);
				notification = builder.build();
			}
			
			// Each effect is on unless the user has turned it off.
			boolean soundNotification = preferences.getBoolean("notification_sound", true);
			boolean vibrateNotification = preferences.getBoolean("notification_vibrate", true);
			boolean lightNotification = preferences.getBoolean("notification_light", true);
			
			if (soundNotification){
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			if (vibrateNotification){
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			if (lightNotification){
				notification.defaults |= Notification.DEFAULT_LIGHTS;
			}
	        // Tapping the notification removes it.
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
		    // The tag (pageName, possibly null) and the id together identify the notification.
		    notificationManager.notify(pageName, ++GCMIntentService.notifyID, notification);
		}
	}
	
	/**
	 * OnRecoverableError callback
	 * @param context Android Context
	 * @param message Origin Message
	 */
	@Override
	protected boolean onRecoverableError(Context context, String message) {
		Log.e("ZeeApp GCM", "onRecoverableError " + context + " / " + message);
		// The base class decides whether to retry.
		return super.onRecoverableError(context, message);
	}
	
	/**
	 * OnRegistered callback
	 * @param context Android Context
	 * @param registrationId Device's GCM ID
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d("ZeeApp GCM", "onRegistered " + context + " / " + registrationId);
		
		// Push the information to the application server
		GCMIntentService.registeredOnZap(context, registrationId);
	}
	
	/**
	 * OnUnregistered callback
	 * @param context Android Context
	 * @param message Origin Message
	 */
	@Override
	protected void onUnregistered(Context context, String message) {
		Log.d("ZeeApp GCM", "onUnregistered " + context + " / " + message);
	}
}
