/*
 * Builds image blocks as ScaledImageView instances: the image name is resolved to a file URI and
 * shown, then fillMode picks the scaling. scaleToFill stretches to the bounds, scaleAspectFit (the
 * default) fits the whole image, and scaleAspectFill crops, with mode cropTop handing the scaling
 * to the view's useMatrixScale instead.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView.ScaleType;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;
import fr.melnotec.ZeeAppPresenceAndroid.widget.ScaledImageView;

import java.util.HashMap;

/**
 * Build images
 *
 */
public class ImageViewBuilder extends HtmlViewBuilder2 {

    /** Empty Constructor */
    public ImageViewBuilder() {
    }

    @Override
    public final View createView() {
        return new ScaledImageView(ZeeAppPresenceApplication.getContext());
    }

    @Override
    public final void applyAttributes(final View _v, final HashMap<String, String> _block, 
                final HashMap<String, String> _config) {
        super.applyAttributes(_v, _block, _config);
        final ScaledImageView ssiv = (ScaledImageView) _v;
        final String imageName = lookup("image", _block, _config);
        final Uri uri = ResourceUtils.getFileUri(imageName);
        ssiv.setImageURI(uri);
        final String fillMode = lookupOrDefault("fillMode", _block, _config, "scaleAspectFit");

        // Any other fillMode value leaves the view's current scale type as it is.
        if (fillMode.equals("scaleToFill")) {
            ssiv.setScaleType(ScaleType.FIT_XY);
        } else if (fillMode.equals("scaleAspectFit")) {
            ssiv.setScaleType(ScaleType.FIT_CENTER);
        } else if (fillMode.equals("scaleAspectFill")) {
            // mode is read only for scaleAspectFill; its default "normal", or any value other than
            // cropTop, gives a centered crop.
            final String mode = lookupOrDefault("mode", _block, _config, "normal");
            if (mode.equals("cropTop")) {
                ssiv.useMatrixScale();
            } else {
                ssiv.setScaleType(ScaleType.CENTER_CROP);
            }
        }
    }
}
