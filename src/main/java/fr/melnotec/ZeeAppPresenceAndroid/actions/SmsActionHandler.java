/*
 * Opens a messaging app addressed to the configured target. The target is trimmed, prefixed with
 * sms: and sent as a view intent from the application context after the base class logs it.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

public class SmsActionHandler extends ActionHandler
{

    @Override
    public final String getName()
    {
        return "Sms";
    }

    @Override
    public final void perform(final View view)
    {
        super.perform(view);

        Uri number = Uri.parse("sms:"
                                + target.trim() );
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, number );
        // These flags match CallActionHandler. NEW_TASK is needed because the application context
        // is not an activity.
        smsIntent.setFlags( Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ZeeAppPresenceApplication.getContext().startActivity( smsIntent );
    }
}
