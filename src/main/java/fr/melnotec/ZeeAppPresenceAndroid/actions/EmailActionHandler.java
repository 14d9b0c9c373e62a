/*
 * Hands an HTML send request to another app, with the configured target as the only recipient,
 * after the base class logs the action.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.content.Intent;
import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

public class EmailActionHandler extends ActionHandler
{

    @Override
    public final String getName()
    {
        return "Email";
    }

    @Override
    public final void perform(final View view)
    {
        super.perform(view);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.setFlags( Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // EXTRA_EMAIL takes a String array, so the single target is wrapped in a one-element
        // array.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{target});
        ZeeAppPresenceApplication.getContext().startActivity( emailIntent );
    }
}
