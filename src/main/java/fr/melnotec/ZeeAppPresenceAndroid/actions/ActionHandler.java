package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.tools.StatsLogger;

import java.util.HashMap;

public abstract class ActionHandler
{
    /**
     * This is set only by configure, so configure must run before perform.
     */
    protected String target;

    /**
     * Allocate a proper concrete subclass
     * 
     * @param actionName Name of the subclass to instantiate
     * @return A brand new ActionHandler
     */
    public static ActionHandler create(final String actionName)
    {
        ActionHandler ah = null;
        try
        {
            // The action name maps to a class by suffix. For example, "Call" loads
            // fr.melnotec.ZeeAppPresenceAndroid.actions.CallActionHandler, which needs a public
            // no-argument constructor.
            Class<?> handlerClass = Class.forName("fr.melnotec.ZeeAppPresenceAndroid.actions."+actionName+"ActionHandler");
            ah=((ActionHandler) handlerClass.getConstructor().newInstance());
        }
        catch (Exception e)
        {
            // An unknown name or a failed construction returns null.
            e.printStackTrace();
        }
        return ah;
    }

    public abstract String getName();

    public void perform(final View view)
    {
        // A null target is logged as "actionTarget:null".
        if(shouldLog()) StatsLogger.logAction(ZeeAppPresenceApplication.currentPageName, getName(), "actionTarget:"+target);
    }

    public void configure(final HashMap<String, String> config)
    {
        // A missing "actionTarget" key leaves target null.
        target = config.get("actionTarget");
    }

    protected boolean shouldLog()
    {
        return true;
    }
}
