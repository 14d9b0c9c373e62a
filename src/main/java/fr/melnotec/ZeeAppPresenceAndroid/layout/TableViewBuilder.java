/*
 * Provides the list view for table blocks: the current list activity's own ListView when there is
 * one, otherwise a fresh ListView, with only the common block attributes applied afterwards.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.views.TabListContentActivity;

import java.util.HashMap;

/**
 * Build list views for tables
 *
 */
public class TableViewBuilder extends HtmlViewBuilder2 {

    /** Empty Constructor. */
    public TableViewBuilder() {
    }

    @Override
    public final View createView() {
        final View v;
        if (ZeeAppPresenceApplication.currentActivity instanceof TabListContentActivity) {
            final TabListContentActivity act = (TabListContentActivity)ZeeAppPresenceApplication.currentActivity;
            // The reused list view may already belong to the activity's view hierarchy;
            // LayoutXmlParser detaches a built view from its parent before adding it to the layout
            // container.
            v = act.getListView();
        } else {
            final Context ctx = ZeeAppPresenceApplication.getContext();
            v = new ListView(ctx);
        }
        return v;
    }

    @Override
    public final void applyAttributes(final View _v, final HashMap<String, String> _block, 
                final HashMap<String, String> _config) {
        super.applyAttributes(_v, _block, _config);
    }
}
