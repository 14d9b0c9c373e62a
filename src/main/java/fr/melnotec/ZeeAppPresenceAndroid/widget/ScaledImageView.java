package fr.melnotec.ZeeAppPresenceAndroid.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * Image view that scales its drawable by a single factor taken from the view width; setFrame
 * applies that factor on every layout.
 */
public final class ScaledImageView extends ImageView {
	
	protected static int MODE_DEFAULT = 0;
	protected static int MODE_MATRIX = 1;
	
	protected int mode;
	
	// Constructors
	
	public ScaledImageView(Context context) {
		super(context);
		this.mode = MODE_DEFAULT;
	}
	
	// UI Methods
	
	public final void useMatrixScale() {
		// Matrix scale type is needed for the matrix set in setFrame to take effect.
		this.mode = MODE_MATRIX;
		this.setScaleType(ScaleType.MATRIX);
	}
	
	// View Override
	
	@Override
	protected final boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
		final Matrix matrix = this.getImageMatrix();
		// The same scale is used on both axes, so the aspect ratio is kept. With no drawable the
		// scale stays 1. E.g. a 200 px wide image in a 400 px frame gets scale 2. The new frame's
		// width is used, as getWidth() still gives the old one here.
		float scale = 1;
		if (this.getDrawable() != null)
			scale = (float)(frameRight - frameLeft) / (float)this.getDrawable().getIntrinsicWidth();
		matrix.setScale(scale, scale, 0, 0);
		this.setImageMatrix(matrix);
		this.invalidate();
		return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
	}
}
