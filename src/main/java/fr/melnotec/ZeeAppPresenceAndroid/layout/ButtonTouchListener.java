/*
 * Darkens a layout button while a finger is down and restores its normal look on release or
 * cancel, by tinting and then clearing the button's background drawable. ButtonViewBuilder
 * attaches one instance to every button it builds.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.graphics.PorterDuff.Mode;
import android.view.MotionEvent;
import android.view.View;

/**
 * Button touch listener for layout buttons.
 *
 */
final class ButtonTouchListener implements View.OnTouchListener {
    /** Builder of the button. */
    final ButtonViewBuilder builder;
    
    /**
     * Creates a new instance of the ButtonTouchListener class.
     * @param _builder builder of the button.
     */
    ButtonTouchListener(final ButtonViewBuilder _builder) {
        this.builder = _builder;
    }
   
    @Override
    public final boolean onTouch(final View _v, final MotionEvent _event) {
        switch (_event.getAction()) {
            // Button pressed
            case MotionEvent.ACTION_DOWN:
                // A SRC_ATOP filter paints the fixed color only over the background's existing
                // pixels, so the button shape is kept; invalidate forces the tinted background to
                // be redrawn.
                _v.getBackground().setColorFilter(0xA8212121, Mode.SRC_ATOP);
                _v.invalidate();
                break;
             // Button released, or the touch taken by a parent
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                _v.getBackground().clearColorFilter();
                _v.invalidate();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own press handling and
        // click listeners still run.
        return false;
     }
}
