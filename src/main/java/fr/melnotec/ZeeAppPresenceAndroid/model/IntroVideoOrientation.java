package fr.melnotec.ZeeAppPresenceAndroid.model;

/**
 * Orientations an intro video may be shown in, including any orientation.
 */
public enum IntroVideoOrientation {
	IntroVideoOrientationLandscape, IntroVideoOrientationPortrait, IntroVideoOrientationAny;
}
