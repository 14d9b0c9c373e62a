/*
 * Runs the same Facebook share flow as its parent, but logs and reports its name as "Share".
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

public class ShareActionHandler extends FacebookActionHandler
{

    @Override
    public final String getName()
    {
        return "Share";
    }
}
