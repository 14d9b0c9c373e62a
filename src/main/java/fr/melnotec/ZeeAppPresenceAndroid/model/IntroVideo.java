/*
 * Settings for an intro video and its optional intro page and ratings prompt, filled through
 * setters after construction. Skipping, auto update and ratings are switched by one-way methods:
 * once changed they cannot be restored on the same object.
 */
package fr.melnotec.ZeeAppPresenceAndroid.model;

public final class IntroVideo {
	/**
	 * File name as set by setVideoFile; null until then.
	 */
	protected String videoFile;
	protected IntroVideoOrientation orientation;
	protected boolean skippable;
	protected boolean autoUpdate;
	protected boolean ratingsEnabled;
	protected String introPage;
	protected int introPageTimeout;
	protected int daysUntilPrompt;
	protected int usesUntilPrompt;
	protected int usesPerWeekForPrompt;
	
	/**
	 * Defaults are any orientation, skippable, no auto update, no ratings, no intro page and an intro
	 * page timeout of 0. The three ratings prompt counts stay -1 until they are set.
	 */
	public IntroVideo() {
		orientation = IntroVideoOrientation.IntroVideoOrientationAny;
		skippable = true;
		autoUpdate = false;
		introPage = null;
		introPageTimeout = 0;
		ratingsEnabled = false;
		daysUntilPrompt = -1;
		usesUntilPrompt = -1;
		usesPerWeekForPrompt = -1;
	}
	
	// Getters and setters
	
	public final String getIntroPage() {
		return introPage;
	}

	public final void setIntroPageTimeout(int introPageTimeout) {
		this.introPageTimeout = introPageTimeout;
	}

	/**
	 * Accepts any value, including null, which replaces the default Any.
	 */
	public final void setOrientation(IntroVideoOrientation orientation) {
		this.orientation = orientation;
	}

	public final void setIntroPage(String introPage) {
		this.introPage = introPage;
	}

	public final int getIntroPageTimeout() {
		return introPageTimeout;
	}

	public final void setDaysUntilPrompt(int daysUntilPrompt) {
		this.daysUntilPrompt = daysUntilPrompt;
	}
	
	public final void setVideoFile(String videoFile) {
		this.videoFile = videoFile;
	}

	public final void setUsesUntilPrompt(int usesUntilPrompt) {
		this.usesUntilPrompt = usesUntilPrompt;
	}

	public final boolean isAutoUpdate() {
		return autoUpdate;
	}

	public final void enableAutoUpdate() {
		autoUpdate = true;
	}

	public final void setUsesPerWeekForPrompt(int usesPerWeekForPrompt) {
		this.usesPerWeekForPrompt = usesPerWeekForPrompt;
	}
	
	public final String getVideoFile() {
		return videoFile;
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

	public final void enableRatings() {
		ratingsEnabled = true;		
	}
}
