/* Stand-in for the old GCM client's GCMBaseIntentService (com.google.android.gcm), which no
 * registry serves: an IntentService that hands push messages and registration results to its
 * subclass's callbacks. */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String unregistered);

	protected abstract void onError(Context context, String errorId);

	/**
	 * Whether to retry after a recoverable error: true. This stand-in never retries on its own.
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	/**
	 * A RECEIVE intent goes to onMessage. A REGISTRATION intent goes to onError when it has an
	 * "error" extra, else to onUnregistered when it has "unregistered", else to onRegistered with
	 * its "registration_id". Other intents are ignored. Public so the intent can be handed over
	 * directly, without the service's worker thread.
	 */
	@Override
	public void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		final Context context = this;
		if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
			// Every RECEIVE intent goes to onMessage; the library sends deleted-messages notices
			// to onDeletedMessages instead, and this stub has no such callback.
			onMessage(context, intent);
		} else if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			final String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			final String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
			if (error != null)
				onError(context, error);
			else if (unregistered != null)
				onUnregistered(context, unregistered);
			else
				onRegistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
		}
	}
}
