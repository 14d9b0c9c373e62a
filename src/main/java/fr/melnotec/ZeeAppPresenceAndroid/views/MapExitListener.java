/*
 * Handles the "yes" button of TabMapContentActivity's exit dialog: it runs the default back action
 * through confirmBackPress, then hides and dismisses the dialog.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class MapExitListener  implements OnClickListener {

	final TabMapContentActivity activity;
	
	MapExitListener(TabMapContentActivity context){
		activity=context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.confirmBackPress();
		activity.exitDialog.hide();
		activity.exitDialog.dismiss();
	}
	
}
