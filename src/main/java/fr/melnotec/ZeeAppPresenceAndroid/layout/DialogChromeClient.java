/*
 * Replaces the WebView's default JavaScript alert and prompt boxes with AlertDialogs shown on the
 * application's current activity and titled with its app name. Each dialog hands the pending
 * JsResult to a small listener class that confirms or cancels it. Returning true tells the WebView
 * the call is handled here, so the page waits for that result.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

final class DialogChromeClient extends WebChromeClient {
	final HtmlViewBuilder builder;

	DialogChromeClient(HtmlViewBuilder builder) {
		super();
		this.builder = builder;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// The alert cannot be cancelled, so OK is the only way to close it and the only path that
		// confirms the result.
		new AlertDialog.Builder(ZeeAppPresenceApplication.currentActivity).setTitle(ZeeAppPresenceApplication.appName).setMessage(message).setPositiveButton(android.R.string.ok, new JsAlertListener(this, result)).setCancelable(false).create().show();
		return true;
	}

	@Override
	public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// The field starts with the script's default value, and its text is read only when OK is
		// pressed.
		final EditText input = new EditText(ZeeAppPresenceApplication.currentActivity);
		input.setText(defaultValue);
		// Cancel, back and a touch outside all cancel the dialog, which cancels the prompt.
		final JsPromptCancelListener cancelListener = new JsPromptCancelListener(this, result);

		new AlertDialog.Builder(ZeeAppPresenceApplication.currentActivity).setTitle(ZeeAppPresenceApplication.appName).setMessage(message).setView(input).setPositiveButton(android.R.string.ok, new JsPromptOkListener(this, result, input)).setNegativeButton(android.R.string.cancel, cancelListener).setOnCancelListener(cancelListener).create().show();

		return true;
	}
}
