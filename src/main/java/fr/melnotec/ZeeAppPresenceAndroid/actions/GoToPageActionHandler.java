/*
 * Switches the main screen to the tab named by the configured target. The switch happens after the
 * base perform, which logs nothing here because of GoToActionHandler.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.MainActivity;

public class GoToPageActionHandler extends GoToActionHandler
{

    @Override
    public final String getName()
    {
        return "GoToPage";
    }

    @Override
    public final void perform(final View view)
    {
        super.perform(view);
        MainActivity.switchToTab( target );
    }
}
