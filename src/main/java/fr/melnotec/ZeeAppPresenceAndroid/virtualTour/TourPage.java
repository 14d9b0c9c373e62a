/*
 * Holds one tour page: the image file to show, its hotspots, and the initial scroll offset in
 * unscaled image pixels.
 */
package fr.melnotec.ZeeAppPresenceAndroid.virtualTour;

import java.util.Vector;

/**
 * TourPage data record for Virtual Tours
 *
 */
public final class TourPage{
	
	public int scrollX;
	public int scrollY;
	
	protected String image;
	/**
	 * List order matters, because the touch handler takes the first hotspot that contains the tap.
	 */
	protected Vector<Hotspot> hotspots;
	
	public TourPage(){
		this.hotspots = new Vector<Hotspot>();
	}
	
	public final String getImage() {
		return image;
	}
	
	public final void setImage(String image) {
		this.image = image;
	}
	
	public final Vector<Hotspot> getHotspots() {
		return hotspots;
	}
}
