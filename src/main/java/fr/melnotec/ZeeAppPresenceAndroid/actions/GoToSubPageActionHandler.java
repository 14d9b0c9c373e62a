/*
 * Opens the tab named by the configured target through MainActivity.openTab. As a
 * GoToActionHandler it records no log entry before navigating.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.MainActivity;

public class GoToSubPageActionHandler extends GoToActionHandler
{

    @Override
    public final String getName()
    {
        return "GoToSubPage";
    }

    @Override
    public final void perform(final View view)
    {
        super.perform(view);
        MainActivity.openTab( target );
    }
}
