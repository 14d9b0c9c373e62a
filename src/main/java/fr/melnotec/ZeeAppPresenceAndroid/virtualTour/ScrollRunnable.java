package fr.melnotec.ZeeAppPresenceAndroid.virtualTour;

import fr.melnotec.ZeeAppPresenceAndroid.tools.TwoDScrollView;

/**
 * ScrollRunnable class.
 * This Runnable is for initial scrolling of the displayed page of the Virtual Tour
 *
 */
final class ScrollRunnable implements Runnable {

	final VirtualTourManagerActivity activity;
	final TwoDScrollView view;
	final TourPage page;
	
	ScrollRunnable(VirtualTourManagerActivity activity, TwoDScrollView view, TourPage page){
		this.activity = activity;
		this.view = view;
		this.page = page;
	}
	
	/**
	 * Starting method
	 */
	@Override
	public final void run()
	{
		// scrollX and scrollY are bitmap pixels, scaled like the image. For example, scrollX 800
		// at scale 0.5 scrolls to 400.
		view.scrollTo((int)(this.page.scrollX * this.activity.screenScale.getMinScale()), (int)(this.page.scrollY * this.activity.screenScale.getMinScale()));
	}

}
