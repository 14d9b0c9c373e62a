/*
 * Builds text blocks as a RelativeLayout holding a single TextView, so alignment is done through
 * the container's gravity rather than the text view's. applyAttributes sets text, color, alignment
 * and font size, falling back to empty text and black.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;

import java.util.HashMap;

/**
 * Build text views.
 *
 */
public class TextViewBuilder extends HtmlViewBuilder2 {

    /**
     * Empty Constructor.
     */    
    public TextViewBuilder() {
    }

    @Override
    public final View createView() {
        final RelativeLayout rl = new RelativeLayout(ZeeAppPresenceApplication.getContext());
        final TextView tv = new TextView(ZeeAppPresenceApplication.getContext());
        rl.addView(tv);
        return rl;
    }

    @Override
    public final void applyAttributes(final View _v, final HashMap<String, String> _block, 
                final HashMap<String, String> _config) {
        super.applyAttributes(_v, _block, _config);
        final RelativeLayout rl = (RelativeLayout)_v;
        // Relies on createView's structure: the TextView is always the first and only child of the
        // container.
        final TextView tv = (TextView)rl.getChildAt(0);

        final String text = lookupOrDefault("text", _block, _config, "");
        tv.setText(text);

        // set text color
        final String textColor = lookup("textColor", _block, _config);
        if (textColor != null) {
            final int color = ResourceUtils.parseColor(textColor);
            tv.setTextColor(color);
        } else {
            tv.setTextColor(Color.BLACK);
        }

        // set alignment
        final String alignment = lookup("alignment", _block, _config);
        // Text is always centered vertically; horizontal gravity is changed only when alignment is
        // given.
        rl.setVerticalGravity(Gravity.CENTER_VERTICAL);

        if (alignment != null){
            if (alignment.equals("center")) {
                rl.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
            } else if (alignment.equals("right")) {
                rl.setHorizontalGravity(Gravity.RIGHT);
            } else {
                // Any value other than center or right, for example "justify", aligns the text to
                // the left.
                rl.setHorizontalGravity(Gravity.LEFT);
            }
        }

        // font size
        final String fontSize =_config.get("fontSize");
        if (fontSize != null) {
            tv.setTextSize(Float.parseFloat(fontSize));
        } 
    }
}
