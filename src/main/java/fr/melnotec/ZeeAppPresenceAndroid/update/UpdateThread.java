/*
 * Background thread that asks the update server whether new content exists and downloads it. run
 * builds the request URL from stored preferences and device details. It then posts an XML listing
 * of the current content files and saved stats. On a 200 response it saves the body as a zip and
 * hands it to AssetInstaller.unpackDownload, while a 304 means the content is up to date. The
 * outcome is kept in three flags, and once run ends, notifyResult reports it to the listener on
 * the UI thread through UpdateCompletion.
 */
package fr.melnotec.ZeeAppPresenceAndroid.update;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import fr.melnotec.ZeeAppPresenceAndroid.ConfigActivity;
import fr.melnotec.ZeeAppPresenceAndroid.Strings;
import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.tools.NotificationHelper;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ScreenLayout;
import fr.melnotec.ZeeAppPresenceAndroid.tools.StatsLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class UpdateThread extends Thread {

	protected Activity activity;
	protected boolean downloaded;
	protected boolean error;
	protected boolean upToDate;
	
	/**
	 * Read on the UI thread when the result is delivered; when it is null, no callback is made.
	 */
	public UpdateListener listener;

	
	public UpdateThread(Activity act) {
		this.activity = act;
		this.downloaded = false;
		this.error = false;
		this.upToDate = false;
	}
	
	
	private static String buildSyncXml() {
		File dir = new File(ZeeAppPresenceApplication.baseDir);
		File[] existingFiles = dir.listFiles();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf8\"?><synchronization><existingFiles>");
		for (File file : existingFiles) {
			sb.append("<file>").append(file.getName()).append("</file>");
		}
		sb.append("</existingFiles>").append(StatsLogger.readStats()).append("</synchronization>");
		return sb.toString();
	}
	
	
	protected final void notifyResult() {
		// downloaded wins over the other flags, then upToDate, then error; if none is set, as
		// after an exception in run, onUpdateSkipped is called.
		if (downloaded) {
			if (listener != null)
				listener.onUpdateDownloaded();
		}
		else if (listener != null) {
			if (upToDate)
				listener.onUpdateUpToDate();
			else if (error)
				listener.onUpdateError();
			else
				listener.onUpdateSkipped();
		}
	}
	
	
	@Override
	public final void run() {
		Log.d("ZeeApp Update", "Start update");
		
		try {
			// Prepare HTTP connexion
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "utf-8");
			
			SharedPreferences sh = activity.getSharedPreferences(ConfigActivity.preferencesName, Activity.MODE_PRIVATE);
			String login = sh.getString("login", null);
			String pwd = sh.getString("password", null);
	    	boolean testMode = sh.getBoolean("testMode", false);
	    	String testCode = sh.getString("testCode", null);
			
			// Build base URL (the zeeapp.updateUrl setting replaces the default server)
			String baseUrl = System.getProperty("zeeapp.updateUrl", "https://updates.example/php/getUpdate.php?");
			
			// The first line of the timestamp file in the content directory; 0 is sent when that
			// file is missing or cannot be read.
			String lastUpdate = "0";
			try {
				BufferedReader in = new BufferedReader(new FileReader(ZeeAppPresenceApplication.baseDir + "timestamp"));
				lastUpdate = in.readLine();
				in.close();
			}
			catch(Exception e) {}
			
			String query = "&lastUpdate=" + lastUpdate;
			query += "&deviceModel=" + URLEncoder.encode(Build.MANUFACTURER + ' ' + Build.MODEL);
			query += "&deviceOs=android";
			// A NameNotFoundException from getPackageInfo ends up in the final catch.
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			query += "&appVersion=" + versionCode;
			query += "&deviceVersion=" + URLEncoder.encode("" + Build.VERSION.SDK_INT);
			String deviceUUID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			query += "&deviceUuid=" + URLEncoder.encode(deviceUUID);
			query += "&width=" + ScreenLayout.getInstance().getScreenWidth();
			query += "&height=" + ScreenLayout.getInstance().getScreenHeight();

			// Test mode is used only when it is enabled and the login, password and test code are
			// all stored; otherwise the app's own id and key are sent.
			if (testMode && login != null && pwd != null && testCode != null)
				baseUrl += "appId=" + URLEncoder.encode(testCode) + "&login=" + URLEncoder.encode(login) + "&password=" + URLEncoder.encode(pwd) + query;
			else
				baseUrl += "appId=" + ZeeAppPresenceApplication.appId + "&key=" + ZeeAppPresenceApplication.appKey + query;
			
			// Get list of existing files
			String xmlEntry = buildSyncXml();

			// POST web request
			HttpResponse response = null;

			HttpClient httpClient;
			// HTTPS client with browser-compatible hostname verification
			if (ZeeAppPresenceApplication.httpsOnly) {
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
				factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				schemeRegistry.register(new Scheme("https", factory, 443));
				ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
				httpClient = new DefaultHttpClient(cm, params);
			}
			else {
				httpClient = new DefaultHttpClient(params);
			}

			// POST
			HttpPost req = new HttpPost(baseUrl);
			req.addHeader("Content-type", "text/xml");
			req.setEntity(new StringEntity(xmlEntry, "UTF-8"));
			response = httpClient.execute(req);

			// The full status line text is compared, so a 200 with another reason phrase or
			// another protocol version falls through to the error branch.
			if (response.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
				NotificationHelper.showNotification(activity.getString(Strings.notif_update), activity.getString(Strings.notif_update_download1),
						activity.getString(Strings.notif_update_download2), android.R.drawable.stat_sys_download, 1002);

				// Save the Zip file in a temp dir
				String path = ZeeAppPresenceApplication.downloadDir + "content.zip";
				File createDir = new File(ZeeAppPresenceApplication.downloadDir);
				// A failure to create the directory is only logged; the FileOutputStream below
				// then throws, and the catch leaves the flags unchanged.
				if (!(createDir.isDirectory() || createDir.exists()) && !createDir.mkdirs())
					Log.e("ZeeApp Update", "Can create dir " + ZeeAppPresenceApplication.downloadDir);
				FileOutputStream out = new FileOutputStream(path, false);
				try {
					response.getEntity().writeTo(out);
					out.flush();
				}
				finally {
					out.close();
				}

				Log.d("ZeeApp Update", "Zip downloaded");

				// Runs on this background thread; a failed unzip is reported as an error rather
				// than as downloaded.
				boolean unpacked = AssetInstaller.unpackDownload();
				
				Log.d("ZeeApp Update", unpacked ? "Zip unpacked" : "Unzip error");

				this.upToDate = false;
				this.error = !unpacked;
				this.downloaded = unpacked;
			}
			else if (response.getStatusLine().toString().startsWith("HTTP/1.1 304")) {
				Log.d("ZeeApp Update", "App is up to date !");
				NotificationHelper.showNotification(activity.getString(Strings.notif_update), activity.getString(Strings.notif_update_ok1),
						activity.getString(Strings.notif_update_ok2), android.R.drawable.stat_sys_download_done, 1002);
				this.upToDate = true;
				this.error = false;
				this.downloaded = false;
			}
			else {
				Log.e("ZeeApp Update", "Download error");
				NotificationHelper.showNotification(activity.getString(Strings.notif_update), activity.getString(Strings.notif_update_error1),
						activity.getString(Strings.notif_update_error2), android.R.drawable.stat_sys_warning, 1002);
				this.upToDate = false;
				this.error = true;
				this.downloaded = false;
			}
			httpClient.getConnectionManager().shutdown();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (IllegalStateException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		Log.d("ZeeApp Update", "End update");
		
		// Posted even after an exception, so a set listener always gets a result; the flags then
		// keep their prior values, all false for a new thread, which gives onUpdateSkipped.
		activity.runOnUiThread(new UpdateCompletion(this));
	}
}
