/*
 * Reports the outcome of the Facebook feed dialog with a short toast. There are three outcomes:
 * "posted" when there is no error and a post_id is returned, "canceled" when post_id is missing or
 * the error is a cancel exception, and "publish error" for any other exception. All texts come
 * from Strings resource ids resolved through the application context.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

import fr.melnotec.ZeeAppPresenceAndroid.Strings;
import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

final class FacebookPostListener implements WebDialog.OnCompleteListener
{
    final FacebookActionHandler handler;

    FacebookPostListener(FacebookActionHandler handler)
    {
        this.handler=handler;
    }

    @Override
    public final void onComplete(final Bundle values, final FacebookException error)
    {
        // The context is taken from the current activity, so one must be set when the dialog
        // completes. Its application context keeps the toast independent of that activity's
        // lifetime.
        Context context = ZeeAppPresenceApplication.currentActivity.getApplicationContext();
        Resources res = context.getResources();
        if (error == null)
        {
            // When the story is posted, show a success message
            final String postId = values.getString("post_id");
            // A null error with no post_id still counts as a completed dialog, so it is reported
            // as canceled rather than as an error.
            if (postId != null)
            {
                Toast.makeText(context,
                        res.getString(Strings.posted),
                        Toast.LENGTH_SHORT)
                        .show();
            }
            else
            {
                // User clicked the Cancel button
                Toast.makeText(context,
                        res.getString(Strings.canceled),
                        Toast.LENGTH_SHORT).show();
            }
        }
        else if (error instanceof FacebookOperationCanceledException)
        {
            // User clicked the "x" button
            Toast.makeText(context,
                    res.getString(Strings.canceled),
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Generic, ex: network error
            Toast.makeText(context,
                    res.getString(Strings.error_on_publish),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
