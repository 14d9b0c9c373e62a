/*
 * Confirms the pending JavaScript alert result when the dialog's OK button is clicked, so the
 * page's script resumes.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertListener implements android.content.DialogInterface.OnClickListener {
	final DialogChromeClient client;
	final JsResult result;

	JsAlertListener(DialogChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
