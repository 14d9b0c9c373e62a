/*
 * Centers the map on a contact when the current activity is a MapTabActivity that is also a
 * TabMapContentActivity. With any other current activity only the base logging happens.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.views.MapTabActivity;
import fr.melnotec.ZeeAppPresenceAndroid.views.TabMapContentActivity;

public class CenterMapActionHandler extends ActionHandler
{

    @Override
    public final String getName()
    {
        return "CenterMap";
    }

    @Override
    public final void perform(final View view)
    {
        super.perform(view);

        if(ZeeAppPresenceApplication.currentActivity instanceof TabMapContentActivity)
            if(ZeeAppPresenceApplication.currentActivity instanceof MapTabActivity)
            {
                // The target must be a decimal contact number. For example "12" centers on contact
                // 12, while "abc" or a null target throws NumberFormatException, which is printed
                // and leaves the map unchanged.
                try
                {
                    ((MapTabActivity)ZeeAppPresenceApplication.currentActivity).centerOnContact(Integer.parseInt(target));
                }
                catch(NumberFormatException nfe)
                {
                    nfe.printStackTrace();
                }
            }

    }
}
