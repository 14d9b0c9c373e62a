/*
 * Closes the offline alert of its FacebookActionHandler when the neutral button is clicked. It
 * reads the handler's dialog field at click time, so it always targets the most recently shown
 * alert.
 */
package fr.melnotec.ZeeAppPresenceAndroid.actions;

import android.content.DialogInterface;

final class FacebookDismissListener implements DialogInterface.OnClickListener
{
    final FacebookActionHandler handler;

    FacebookDismissListener(FacebookActionHandler handler)
    {
        this.handler=handler;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i)
    {
        handler.dialog.hide();
        handler.dialog.dismiss();
    }
}
