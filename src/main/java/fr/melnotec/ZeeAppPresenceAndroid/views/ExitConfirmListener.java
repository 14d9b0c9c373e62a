/*
 * On a click, calls goBack on the given TabContentActivity, then hides and dismisses that
 * activity's exit dialog, in that order.
 */
package fr.melnotec.ZeeAppPresenceAndroid.views;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ExitConfirmListener implements OnClickListener {

	final TabContentActivity activity;
	
	ExitConfirmListener(TabContentActivity context){
		activity= context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.goBack();
		activity.exitDialog.hide();
		activity.exitDialog.dismiss();
	}
}
