package fr.melnotec.ZeeAppPresenceAndroid002;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import fr.melnotec.ZeeAppPresenceAndroid.ConfigActivity;
import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Sends the registration id to the application server as a single GET on a worker thread started
 * by registeredOnZap.
 */
final class RegistrationRunnable implements Runnable {

	final Context context;
	final String registrationId;
	
	RegistrationRunnable(Context context, String registrationId){
		this.context = context;
		this.registrationId = registrationId;
	}
	
	@Override
	public final void run()
	{
		// Every exception is printed and dropped. The server gets nothing on failure and nothing
		// retries.
		try {
			// Prepare static information 
			final Resources res = this.context.getResources();
			
			// Read user preferences
			SharedPreferences preferences = this.context.getSharedPreferences(ConfigActivity.preferencesName, Context.MODE_PRIVATE);
			
			// Test Mode Preferences
			boolean testMode = preferences.getBoolean("testMode", false);
			String defaultId = res.getString(R.string.app_id);
			String appId;
			// Test mode replaces only the app id, taking the testCode preference (default "2").
			// The app key stays the one from resources.
			if (testMode){
				// Override with test mode if required on configuration
				// Default is 2, else read value in settings
		        appId = preferences.getString("testCode", "2");
			}
			else {
				appId = defaultId;
			}
			
			// Registration is sent over HTTPS, unless the zeeapp.registerUrl setting points elsewhere
			String baseUrl = System.getProperty("zeeapp.registerUrl", "https://push.service.example/php/registerGcmDevice.php?");
	        
	        // Prepare URL to call
	        String url = baseUrl +
	        				"appId=" + appId +
	        				"&appKey=" + res.getString(R.string.app_key) +
	        				"&appName=" + URLEncoder.encode(res.getString(R.string.app_name)) +
	        				"&appVersion=" + this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode +
	        				"&deviceUuid=" + URLEncoder.encode(Settings.Secure.getString(this.context.getContentResolver(),
	        	                    Settings.Secure.ANDROID_ID)) +
	        				"&deviceToken=" + this.registrationId +
	        				"&deviceName=" + "-" + // Placeholder value
	        				"&deviceModel=" + URLEncoder.encode(Build.MANUFACTURER + " " + Build.MODEL) +
	        				"&deviceVersion=" + URLEncoder.encode("" + android.os.Build.VERSION.SDK_INT);
	        
	        // Rest will create a DefaultHttpClient object and use it to make a request
	        HttpResponse response = null;

	        // create an http client and get a response for connection
	        HttpParams httpParameters = new BasicHttpParams();

	        // setup request parameters
	        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(httpParameters, "utf-8");
	            
	        HttpClient client;
	        // With httpsOnly, the client gets a thread-safe connection manager whose registry
	        // has only https on port 443. Otherwise DefaultHttpClient keeps its default schemes.
	        if (ZeeAppPresenceApplication.httpsOnly){
	        	// Setup SSL registry
	        	SchemeRegistry schemeRegistry = new SchemeRegistry();
	        	SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
	        	sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	        	schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

	        	// setup ThreadSafeClientConnManager with socket registry
	        	ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

	        	// create DefaultHttpClient instance
	        	client = new DefaultHttpClient(cm, httpParameters);            	
	        }
	        else {
	        	client = new DefaultHttpClient(httpParameters);
	        }
	            
	        // perform the HTTP GET request
	        // Failures from execute reach the outer catches, which only print them.
	        response = client.execute(new HttpGet(url));
	            
	        // analyze the response of the server
	        StatusLine responseStatus = response.getStatusLine();
	        String status = responseStatus.toString();

	        // Success is an exact match on the whole status line text, so any other protocol
	        // version or reason phrase is logged as an error even with code 200.
	        if (status.equals("HTTP/1.1 200 OK")) {
	            Log.d("ZeeApp GCM", "GCM ZAP Server registered");
	        } else {
	            Log.e("ZeeApp GCM", "GCM ZAP Server error");
	        }
	        client.getConnectionManager().shutdown();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (IllegalStateException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	
	}
	
}
