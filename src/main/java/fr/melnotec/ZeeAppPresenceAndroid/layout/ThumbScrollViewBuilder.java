/*
 * Builds thumbnail grids as a GridView with fixed-width cells laid out in as many columns as fit.
 * Cell size is computed from the config through ScreenLayout, and spacing is taken from the config
 * as plain integers.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ScreenLayout;

import java.util.HashMap;

/**
 * View builder for thumbs
 *
 *
 */
public class ThumbScrollViewBuilder extends HtmlViewBuilder2 {

    /** Empty constructor */
    public ThumbScrollViewBuilder() {
    }

    @Override
    public final View createView() {
        final Context ctx = ZeeAppPresenceApplication.getContext();
        final View v = new GridView(ctx);
        // Gives the grid the framework's standard list id, so code that looks up android.R.id.list
        // finds this view.
        v.setId(android.R.id.list);
        return v;
    }

    @Override
    public final void applyAttributes(final View _v, final HashMap<String, String> _block,
                                      final HashMap<String, String> _config) {
        super.applyAttributes(_v, _block, _config);
        final GridView gv = (GridView)_v;
        final ScreenLayout sl = ScreenLayout.getInstance();
        final int cellWidth = sl.computeWidth(_config.get("thumbWidth"), "0");
        final int cellHeight = sl.computeHeight(_config.get("thumbHeight"), "0");

        // thumbHorzSpacing and thumbVertSpacing must be present and whole numbers; a missing or
        // non-numeric value makes parseInt throw NumberFormatException.
        final int cellHorzSpacing = Integer.parseInt(_config.get("thumbHorzSpacing"));
        final int cellVertSpacing = Integer.parseInt(_config.get("thumbVertSpacing"));

        gv.setHorizontalSpacing(cellHorzSpacing);
        gv.setVerticalSpacing(cellVertSpacing);
        gv.setColumnWidth(cellWidth);
        // With AUTO_FIT and NO_STRETCH the column count follows the available width and each
        // column keeps exactly cellWidth, leaving any leftover width empty.
        gv.setNumColumns(GridView.AUTO_FIT);
        gv.setStretchMode(GridView.NO_STRETCH);
    }

}
