/*
 * Closes the exit dialog held by the given TabContentActivity when clicked: it hides the dialog,
 * then dismisses it, and leaves the activity running.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelDialogListener implements OnClickListener {

	final TabContentActivity activity;
	
	CancelDialogListener(TabContentActivity context){
		activity =context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.exitDialog.hide();
		activity.exitDialog.dismiss();
	}
}
