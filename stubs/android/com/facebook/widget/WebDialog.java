/* Stand-in for the Facebook SDK 3 WebDialog (com.facebook.widget), which no registry serves: the
 * feed dialog is a plain AlertDialog showing the post, with Share and Cancel buttons, and nothing
 * is sent anywhere. */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Reports exactly one outcome to its listener: Share (BUTTON_POSITIVE) answers a Bundle with a
 * "post_id", Cancel (BUTTON_NEGATIVE) a Bundle without one, and any other close (back, cancel,
 * dismiss) a FacebookOperationCanceledException. The buttons report as they are clicked, then
 * dismiss the dialog.
 */
public class WebDialog extends AlertDialog {
	private static int postCount = 0;

	private final OnCompleteListener listener;
	private boolean completed = false;

	private WebDialog(Context context, Bundle params, OnCompleteListener listener) {
		super(context);
		this.listener = listener;
		setTitle("Facebook");
		setMessage(describe(params));
		// The buttons get their own click listeners in onCreate; these only give them labels.
		setButton(BUTTON_POSITIVE, "Share", (DialogInterface.OnClickListener)null);
		setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener)null);
	}

	/**
	 * The post's name, caption, description and link, one a line, leaving out those not given.
	 */
	private static String describe(Bundle params) {
		final StringBuilder text = new StringBuilder();
		for (String key : new String[] { "name", "caption", "description", "link" }) {
			final String value = params == null ? null : params.getString(key);
			if (value != null) {
				if (text.length() > 0)
					text.append('\n');
				text.append(value);
			}
		}
		return text.toString();
	}

	private void complete(Bundle values, FacebookException error) {
		if (completed)
			return;
		completed = true;
		if (listener != null)
			listener.onComplete(values, error);
	}

	// AlertDialog Override

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Bundle values = new Bundle();
				// In this stub the id comes from a counter shared by every dialog in the process;
				// in the SDK, Facebook assigns the id of the post it created.
				values.putString("post_id", "standin_post_" + (++postCount));
				complete(values, null);
				dismiss();
			}
		});
		getButton(BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				complete(new Bundle(), null);
				dismiss();
			}
		});
	}

	/**
	 * Every way of closing ends here; without an outcome yet, it is a cancel.
	 */
	@Override
	public void dismiss() {
		complete(null, new FacebookOperationCanceledException("The feed dialog was closed"));
		super.dismiss();
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	/**
	 * The SDK builder also has setters such as setName and setLink; here the post's fields come
	 * only from the params Bundle.
	 */
	public static class FeedDialogBuilder {
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;

		/**
		 * The session is not used: the dialog posts nothing.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			this.context = context;
			this.params = params;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params, listener);
		}
	}
}
