/*
 * Result callbacks for UpdateThread; at most one is called per run, on the UI thread.
 */
package fr.melnotec.ZeeAppPresenceAndroid.update;

public interface UpdateListener {
	void onUpdateUpToDate();
	void onUpdateDownloaded();
	void onUpdateError();
	void onUpdateSkipped();
}
