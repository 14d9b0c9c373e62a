/*
 * Cancels a pending JavaScript prompt. A click on the cancel button only cancels the dialog, and
 * that cancel then reaches onCancel, so every cancel path ends in one result.cancel call.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener implements android.content.DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final DialogChromeClient client;
	final JsPromptResult result;

	JsPromptCancelListener(DialogChromeClient client, JsPromptResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
