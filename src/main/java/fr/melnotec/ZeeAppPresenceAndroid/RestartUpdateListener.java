/*
 * Restarts MainActivity to apply an update when its dialog button is clicked, then closes the
 * activity's updateDialog.
 */
package fr.melnotec.ZeeAppPresenceAndroid;

import android.content.DialogInterface;
import android.content.Intent;

final class RestartUpdateListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	RestartUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		Intent intent = this.activity.getIntent();
		// Reusing the launching intent keeps its other extras for the relaunched activity.
		intent.putExtra("applyUpdateOnly", true);
		this.activity.finish();
		this.activity.startActivity(intent);
		this.activity.updateDialog.hide();
		this.activity.updateDialog.dismiss();
	}
}
