/*
 * Runs when the Facebook session changes state. Only once the session is open does it copy the
 * handler's share fields into feed parameters and show a feed dialog, whose result goes to
 * FacebookPostListener. Other states, including a failed login with an exception, do nothing, so
 * the user gets no message then.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

final class FacebookSessionCallback implements Session.StatusCallback
{
    final FacebookActionHandler handler;

    FacebookSessionCallback(FacebookActionHandler handler)
    {
        this.handler=handler;
    }

    @Override
    public final void call(final Session session, final SessionState sessionState, final Exception e)
    {
        if (session.isOpened())
        {
            // Null share fields are still put under their keys, holding null values.
            Bundle postParams = new Bundle();
            postParams.putString("name", handler.shareName);
            postParams.putString("caption", handler.shareCaption);
            postParams.putString("description", handler.shareDescription);
            postParams.putString("link", handler.shareLink);
            postParams.putString("picture", handler.sharePicture);

            // The dialog is built on the current activity, which must still be available when this
            // asynchronous callback runs.
            WebDialog feedDialog = (
                    new WebDialog.FeedDialogBuilder(ZeeAppPresenceApplication.currentActivity,
                            Session.getActiveSession(),
                            postParams))
                    .setOnCompleteListener(new FacebookPostListener(handler))
                    .build();
            feedDialog.show();
        }
    }
}
