/*
 * Runs one frame of a ZoomImageView zoom animation on the UI thread. Each run turns the elapsed
 * time into a fraction of 400 ms and interpolates scale and focus between their start and end
 * values. It applies them with scaleTo and reposts itself until the fraction reaches 1.
 */
package fr.melnotec.ZeeAppPresenceAndroid.layout;

import android.view.animation.Interpolator;

final class ZoomAnimation implements Runnable {
	final ZoomImageView owner;
	final long startTime;
	final Interpolator interpolator;
	final float startScale;
	final float endScale;
	final float startX;
	final float endX;
	final float startY;
	final float endY;

	ZoomAnimation(ZoomImageView owner, long startTime, Interpolator interpolator, float startScale, float endScale, float startX, float endX, float startY, float endY) {
		this.owner = owner;
		this.startTime = startTime;
		this.interpolator = interpolator;
		this.startScale = startScale;
		this.endScale = endScale;
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;
	}

	@Override
	public final void run() {
		float t = (float) (System.currentTimeMillis() - this.startTime) / 400f;
		// Clamping makes the last frame land exactly on the end values: 250 ms gives t = 0.625,
		// while 480 ms gives 1 and stops reposting.
		t = t>1.0f ? 1.0f : t;
		float interpolatedRatio = this.interpolator.getInterpolation(t);
		float interpolatedScale = this.startScale + (this.endScale - this.startScale) * interpolatedRatio;
		float interpolatedX = this.startX + (this.endX - this.startX) * interpolatedRatio;
		float interpolatedY = this.startY + (this.endY - this.startY) * interpolatedRatio;
		
		owner.scaleTo(interpolatedScale, interpolatedX, interpolatedY);
		if (t < 1f) {
			owner.post(this);
		}
	}
}
