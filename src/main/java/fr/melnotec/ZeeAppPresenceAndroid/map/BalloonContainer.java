/*
 * Linear layout holding the balloon's content. It caps its measured width at 280
 * density-independent pixels while keeping the parent's width mode and height spec.
 */
package fr.melnotec.ZeeAppPresenceAndroid.map;

import android.content.Context;
import android.widget.LinearLayout;

final class BalloonContainer extends LinearLayout {
	final BalloonView owner;
	final float density;
	
	// Constructor
	
	public BalloonContainer(BalloonView owner, Context context) {
		super(context);
		this.owner = owner;
		this.density = this.getContext().getResources().getDisplayMetrics().density;
	}
	
	// LinearLayout Override
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		// Converts 280 dp to pixels, rounding to the nearest value; at density 1.5 this gives
		// 420.5, which the cast turns into 420.
		final int maxWidth = (int)(280 * this.density + 0.5F);
		final int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(MeasureSpec.makeMeasureSpec(Math.min(actualWidth, maxWidth), modeWidth), heightMeasureSpec);
	}
}
