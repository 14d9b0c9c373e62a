/*
 * Shares a feed story on Facebook using values from the action config. perform logs, then shows a
 * "connection needed" alert when the network is down. Otherwise it opens the active Facebook
 * session, whose callback, FacebookSessionCallback, reads the share fields below to build a feed
 * dialog. configure must run before perform so the target and share fields are set when the
 * callback fires.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import com.facebook.Session;

import fr.melnotec.ZeeAppPresenceAndroid.Strings;
import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.tools.FileUtils;

import java.util.HashMap;

public class FacebookActionHandler extends ActionHandler
{
    /**
     * Share fields stay null unless configure finds their keys. FacebookSessionCallback posts them
     * as name, caption, description, link and picture.
     */
    protected String shareName;
    protected String shareCaption;
    protected String shareDescription;
    protected String shareLink;
    protected String sharePicture;
    /**
     * Kept on the handler so FacebookDismissListener can close it. Each offline perform replaces
     * it with a new alert.
     */
    protected AlertDialog dialog;

    @Override
    public String getName()
    {
        return "Facebook";
    }

    @Override
    public final void perform(View view)
    {
        super.perform(view);

        if(!FileUtils.isNetworkAvailable())
        {
            Resources resources = ZeeAppPresenceApplication.currentActivity.getResources();
            dialog =  new AlertDialog
                    .Builder(ZeeAppPresenceApplication.currentActivity)
                    .setTitle(resources.getString(Strings.notPossible))
                    .setNeutralButton(resources.getString(Strings.ok), new FacebookDismissListener(this))
                    .create();

            dialog.setMessage(resources.getString(Strings.connectionNeeded));
            dialog.show();
        }
        else
        {

            // The true argument allows the login UI to appear when no session is already open. The
            // callback may run later, after perform has returned.
            Session.openActiveSession(ZeeAppPresenceApplication.currentActivity, true, new FacebookSessionCallback(this));
        }
    }

    @Override
    public final void configure(final HashMap<String, String> config)
    {
        super.configure(config);

        // A missing key leaves the field untouched, so a second configure call keeps values from
        // an earlier one instead of clearing them.
        if(config.get("actionShareName")!=null)
            shareName = config.get("actionShareName");

        if(config.get("actionShareCaption")!=null)
            shareCaption = config.get("actionShareCaption");

        if(config.get("actionShareDescription")!=null)
            shareDescription = config.get("actionShareDescription");

        if(config.get("actionShareLink")!=null)
            shareLink = config.get("actionShareLink");

        if(config.get("actionSharePicture")!=null)
            sharePicture = config.get("actionSharePicture");
    }
}
