/*
 * Completes a pending JavaScript prompt when OK is pressed, returning the text in the dialog's
 * edit field as the prompt's answer.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

final class JsPromptOkListener implements android.content.DialogInterface.OnClickListener {
	final DialogChromeClient client;
	final JsPromptResult result;
	final EditText input;

	JsPromptOkListener(DialogChromeClient client, JsPromptResult result, EditText input) {
		this.client = client;
		this.result = result;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		result.confirm(input.getText().toString());
	}
}
