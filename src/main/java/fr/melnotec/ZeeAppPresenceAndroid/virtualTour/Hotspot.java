package fr.melnotec.ZeeAppPresenceAndroid.virtualTour;

/**
 * Hotspot data record for Virtual Tours
 *
 */
public final class Hotspot{
	
	/**
	 * Position and size are in unscaled bitmap pixels, the same unit as the scaled touch point.
	 */
	float left;
	float top;
	float size;
	float heading;
	String targetPage;
	
	public Hotspot(float left, float top, float size, float heading, String targetPage){
		this.left = left;
		this.top = top;
		this.size = size;
		this.heading = heading;
		this.targetPage = targetPage;
	}
}
