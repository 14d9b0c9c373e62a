/*
 * Handles the "no" button of TabListContentActivity's exit dialog: it hides and then dismisses the
 * dialog, so the activity stays open.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ListCancelListener implements OnClickListener {

	final TabListContentActivity activity;
	
	ListCancelListener(TabListContentActivity context){
		activity=context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.exitDialog.hide();
		activity.exitDialog.dismiss();
	}

}
