/* Stand-in for the old GCM client's GCMRegistrar (com.google.android.gcm), which no registry
 * serves: the device's side of push registration, with no push server. It makes registration ids
 * of its own, keeps them in its own SharedPreferences and hands the registration results to the
 * app's GCMIntentService the way the push service would. */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private GCMRegistrar() {
	}

	/**
	 * Device check: throws UnsupportedOperationException below API level 8 or without the
	 * com.google.android.gsf package.
	 */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8)
			throw new UnsupportedOperationException("Device must be at least API Level 8");
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
		}
	}

	/**
	 * The stored registration id, "" when none.
	 */
	public static String getRegistrationId(Context context) {
		// The library also returns "" once the app's version code has changed since registering;
		// this stub returns any stored id.
		return preferences(context).getString(KEY_REGISTRATION_ID, "");
	}

	/**
	 * Manifest check: throws IllegalStateException unless the app's manifest declares the service
	 * packageName + ".GCMIntentService".
	 */
	public static void checkManifest(Context context) {
		// The library checks the C2D_MESSAGE permission and the broadcast receivers; this stub
		// looks up only the service.
		try {
			context.getPackageManager().getServiceInfo(service(context), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("The manifest does not declare the service " + service(context).getClassName());
		}
	}

	/**
	 * Registers for the sender ids: makes and stores a new registration id and hands it to the
	 * app's GCMIntentService in a REGISTRATION intent (extra "registration_id").
	 */
	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0)
			throw new IllegalArgumentException("No sender id given");
		// In this stub the id is a local random UUID, and the sender ids are only checked for
		// being non-empty. It is stored at once and delivered through startService, where the
		// library asks Google's servers and stores the id when the answer arrives.
		final String registrationId = "standin-" + UUID.randomUUID();
		preferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
		final Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setComponent(service(context));
		intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		context.startService(intent);
	}

	/**
	 * Unregisters: forgets the stored id and hands the app's GCMIntentService a REGISTRATION
	 * intent with the extra "unregistered" (the package name).
	 */
	public static void unregister(Context context) {
		preferences(context).edit().remove(KEY_REGISTRATION_ID).commit();
		final Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setComponent(service(context));
		intent.putExtra(EXTRA_UNREGISTERED, context.getPackageName());
		context.startService(intent);
	}

	private static ComponentName service(Context context) {
		return new ComponentName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
