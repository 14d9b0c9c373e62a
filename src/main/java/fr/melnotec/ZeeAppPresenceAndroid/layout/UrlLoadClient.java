/*
 * Intercepts link navigation in a WebView and hands mail, action, phone and, depending on params,
 * web links to other activities or to ActionHandlers instead of loading them in place. It also
 * dismisses the loading ProgressDialog once a page finishes. Returning true from
 * shouldOverrideUrlLoading stops the WebView loading the URL; false lets it load normally.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.actions.ActionHandler;

import java.util.HashMap;

final class UrlLoadClient extends WebViewClient {
	final HtmlViewBuilder builder;
	final ProgressDialog dialog;
	final HashMap params;

	UrlLoadClient(HtmlViewBuilder builder, ProgressDialog dialog, HashMap params) {
		super();
		this.builder = builder;
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// The dialog may be absent or already closed, and both cases are skipped.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		
		super.onPageFinished(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		if (url.startsWith("mailto:")) {
			// Parse the url into the a MailTo object
			final MailTo mt = MailTo.parse(url);

			// Create the email intent
			final Intent i = new Intent(Intent.ACTION_SEND);
			// NEW_TASK lets the chooser start from a context outside the current task, and
			// MULTIPLE_TASK keeps each launch separate.
			i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setType("text/html");

			// Address
			i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
			// Subject
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, mt.getSubject());
			// Start activity
			ZeeAppPresenceApplication.currentActivity.startActivity(Intent.createChooser(i, "Email ..."));

			result = true;
		} else if(url.startsWith("action://")) {
			// action://target?key=value&key=value
			// The query part is optional, and a key with no value reads as "".
			String target = url.substring("action://".length(), url.contains("?") ? url.indexOf("?") : url.length());
			String[] props = url.contains("?") ? url.substring(url.indexOf("?")+"?".length()).split("&") : new String[0];
			
			HashMap<String, String> mmap = new HashMap<String, String>();
			for(int cnt=0; cnt<props.length; cnt++) {
				// Splitting on every '=' keeps only the text up to the second one, so a=b=c stores
				// b under a.
				String[] pair = props[cnt].split("=");
				mmap.put( pair[0], pair.length > 1 ? pair[1] : "" );
			}
			
			ActionHandler ahandler = ActionHandler.create(target);
			ahandler.configure(mmap);
			ahandler.perform(view);
			
			result = true;
		} else if(url.startsWith("http") && (this.params.get("externalLoad")==null || "1".equals(this.params.get("externalLoad"))) && !"url".equals(this.params.get("contentType"))) {
			// Web links open outside when externalLoad is absent or 1, unless contentType is url,
			// in which case the WebView loads them itself.
			final Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse(url));
			
			// NEW_TASK is set because this starts the activity from a context that need not be an
			// activity.
			ZeeAppPresenceApplication.getContext().startActivity(i);
			
			result = true;
		} else if(url.startsWith("tel:")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			
			intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ZeeAppPresenceApplication.getContext().startActivity(intent);
			
			result = true;
		}
		
		// Any other URL, for example https with externalLoad 0, returns false and loads inside the
		// WebView.
		return result;
	}
}
