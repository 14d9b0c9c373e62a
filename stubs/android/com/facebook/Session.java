/* Stand-in for the Facebook SDK 3 Session (com.facebook), which no registry serves: a sign-in
 * session that opens at once, with no sign-in screen and no account. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;

	/**
	 * The SDK has a public Session(Context); here sessions come only from openActiveSession.
	 */
	private Session() {
	}

	/**
	 * Opens a session (or keeps the active one, already open), makes it the active session and
	 * calls back at once with the OPENED state and no exception. allowLoginUI is not used: no
	 * sign-in screen is shown.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (activeSession == null)
			activeSession = new Session();
		activeSession.state = SessionState.OPENED;
		if (callback != null)
			callback.call(activeSession, activeSession.state, null);
		return activeSession;
	}

	/**
	 * Null until openActiveSession was called.
	 */
	public static Session getActiveSession() {
		return activeSession;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED;
	}

	/**
	 * This session never starts an activity, so no result is its own: returns false.
	 */
	public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
