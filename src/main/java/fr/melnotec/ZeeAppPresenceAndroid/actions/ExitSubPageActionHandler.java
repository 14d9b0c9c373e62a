/*
 * Ends the app through MainActivity.finishApp. Its GoToActionHandler base turns logging off, and
 * create reaches it by the name "ExitSubPage" although getName reports "ExitPage".
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.MainActivity;

public class ExitSubPageActionHandler extends GoToActionHandler
{

    @Override
    public final String getName()
    {
        return "ExitPage";
    }

    @Override
    public final void perform(final View view)
    {
        super.perform(view);
        MainActivity.finishApp();
    }
}
