package fr.melnotec.ZeeAppPresenceAndroid.model;

public final class IntroVideo {
	protected String title;
	protected IntroVideoOrientation orientation;
	protected boolean skippable;
	protected boolean played;
	protected boolean ended;
	protected String videoUrl;
	protected int position;
	protected int width;
	protected int height;
	protected int duration;
	
	/**
	 * Defaults are any orientation, skippable, not played, not ended, position 0 and no URL.
	 * Width, height and duration stay -1 until they are set.
	 */
	public IntroVideo() {
		orientation = IntroVideoOrientation.IntroVideoOrientationAny;
		skippable = true;
		played = false;
		videoUrl = null;
		position = 0;
		ended = false;
		width = -1;
		height = -1;
		duration = -1;
	}
	
	// Getters and setters
	
	public final String getVideoUrl() {
		return videoUrl;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setOrientation(IntroVideoOrientation orientation) {
		this.orientation = orientation;
	}

	public final void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public final int getPosition() {
		return position;
	}

	public final void setWidth(int width) {
		this.width = width;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final boolean isPlayed() {
		return played;
	}

	public final void markPlayed() {
		played = true;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final boolean isSkippable() {
		return skippable;
	}
	
	public final void disableSkip() {
		skippable = false;
	}
	
	public final IntroVideoOrientation getOrientation() {
		return orientation;
	}

	public final void markEnded() {
		ended = true;		
	}
}
