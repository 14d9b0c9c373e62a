/*
 * Opens VirtualTourManagerActivity from the current activity and passes the configured target as
 * the "virtualTourFile" extra. configure adds nothing to the base behavior, but it is declared
 * final, so subclasses cannot change how the target is read.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.content.Intent;
import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.virtualTour.VirtualTourManagerActivity;

import java.util.HashMap;

public class VirtualTourActionHandler extends ActionHandler
{

    @Override
    public final String getName()
    {
        return "VirtualTour";
    }

    @Override
    public final void perform(final View view)
    {
        super.perform(view);

        // The intent is started from currentActivity rather than the application context, so no
        // NEW_TASK flag is needed, unlike the call and SMS handlers.
        Intent vrtIntent = new Intent(ZeeAppPresenceApplication.currentActivity, VirtualTourManagerActivity.class);
        vrtIntent.putExtra("virtualTourFile", target);
        ZeeAppPresenceApplication.currentActivity.startActivity(vrtIntent);
    }

    @Override
    public final void configure(final HashMap<String, String> config)
    {
        super.configure(config);
    }
}
