/*
 * Creates plain buttons and sets them up from a block's attributes: an image becomes the
 * background, otherwise non-empty text becomes the label. A ButtonTouchListener is attached to
 * every button for press feedback.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;

import java.util.HashMap;

/**
 * Buttons builder
 *
 */
public class ButtonViewBuilder extends HtmlViewBuilder2 {

    /** Empty Constructor. */
    public ButtonViewBuilder() {
    }
    

    @Override
    public final View createView() {
        return new Button(ZeeAppPresenceApplication.getContext());
    }
    
    /**
     * Apply button attributes.
     * @param _v View
     * @param _block Block data
     * @param _config Config
     */
    @Override
    public final void applyAttributes(final View _v, final HashMap<String, String> _block, 
            final HashMap<String, String> _config) {
        super.applyAttributes(_v, _block, _config);

        final String text = lookup("text", _block, _config);
        final Button btn = (Button)_v;
        // The image is looked up by hand, block first and config second, so a block value
        // overrides the shared config value.
        String image = _block.get("image");
        if (image == null) {
            image = _config.get("image");
        }
        
        // An image wins over text: when an image is found the label is never set, even if text is
        // given. Null or empty text leaves the button without a label.
        if (image != null) {
            final Drawable drawable = ResourceUtils.getFileDrawable(image);
            btn.setBackgroundDrawable(drawable);
        } else if (text != null && text.equals("") == false) {
            btn.setText(text);
        }
        
        // Attached in every case, whether the button shows an image or a label.
        btn.setOnTouchListener(new ButtonTouchListener(this));
    }
}
