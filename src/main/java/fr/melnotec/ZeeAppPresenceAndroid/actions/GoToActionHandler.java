/*
 * Base for navigation actions. Its final shouldLog turns off action logging for every subclass.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

public abstract class GoToActionHandler extends ActionHandler
{

    @Override
    protected final boolean shouldLog()
    {
        return false;
    }
}
