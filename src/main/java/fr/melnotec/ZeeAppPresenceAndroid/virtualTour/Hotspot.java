/*
 * Holds one rectangular tap area of a tour page, in unscaled image pixels, and the name of what a
 * tap on it leads to.
 */
package fr.melnotec.ZeeAppPresenceAndroid.virtualTour;

/**
 * Hotspot data record for Virtual Tours
 *
 */
public final class Hotspot{
	
	float left;
	float top;
	float width;
	float height;
	String targetPage;
	
	public Hotspot(float left, float top, float width, float height, String targetPage){
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.targetPage = targetPage;
	}
}
