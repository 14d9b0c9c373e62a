/*
 * Closes the activity's updateDialog on any click, hiding it and then dismissing it; which button
 * was pressed does not matter.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	DismissDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		this.activity.updateDialog.hide();
		this.activity.updateDialog.dismiss();
	}
}
