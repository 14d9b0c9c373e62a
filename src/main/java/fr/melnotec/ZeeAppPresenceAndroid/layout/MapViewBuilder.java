/*
 * Supplies the map view created by the current map activity rather than a new view, and applies
 * only the common block attributes to it.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.view.View;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.views.TabMapContentActivity;

import java.util.HashMap;

/**
 * Builds the map view of the current map activity.
 *
 */
public class MapViewBuilder extends HtmlViewBuilder2 {

    /** Empty Constructor. */
    public MapViewBuilder() {
    }

    @Override
    public final View createView() {
        // Only valid while the current activity is a TabMapContentActivity; any other activity
        // makes this cast throw ClassCastException.
        final TabMapContentActivity activity = (TabMapContentActivity)ZeeAppPresenceApplication.currentActivity;
        return activity.createMapView();
    }

    @Override
    public final void applyAttributes(final View _v, final HashMap<String, String> _block, 
                final HashMap<String, String> _config) {
        super.applyAttributes(_v, _block, _config);
    }
}
