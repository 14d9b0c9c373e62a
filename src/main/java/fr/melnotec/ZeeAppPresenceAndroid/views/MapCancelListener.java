/*
 * Handles the "no" button of TabMapContentActivity's exit dialog: it hides and then dismisses the
 * dialog, so the map screen stays open.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class MapCancelListener implements OnClickListener {

	final TabMapContentActivity activity;
	
	MapCancelListener(TabMapContentActivity context){
		activity=context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.exitDialog.hide();
		activity.exitDialog.dismiss();
	}

}
