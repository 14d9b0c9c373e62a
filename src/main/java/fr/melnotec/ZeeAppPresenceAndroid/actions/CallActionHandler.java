/*
 * Starts a dialer for the configured target. perform logs through the base class, trims the
 * target, prefixes it with tel: and fires a view intent from the application context.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

public class CallActionHandler extends ActionHandler
{

    @Override
    public final String getName()
    {
        return "Call";
    }

    @Override
    public final void perform(final View view)
    {
        super.perform(view);

        Uri number = Uri.parse("tel:"
                                + target.trim() );
        Intent callIntent = new Intent(Intent.ACTION_VIEW, number );
        // NEW_TASK is required because the intent is started from the application context rather
        // than an activity. MULTIPLE_TASK goes with it so a separate task can open.
        callIntent.setFlags( Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ZeeAppPresenceApplication.getContext().startActivity( callIntent );
    }
}
