/*
 * Runs an image-based tour. onCreate parses the tour XML into one name-keyed map, then shows the
 * entry page. showPage scales the page image and its container by the screen's minimum scale, then
 * queues the page's initial scroll. A lifted tap is mapped back to unscaled image pixels and
 * matched against the current page's hotspots. A match either ends the tour or plays the linked
 * video, and the video's target page is shown when that video returns. currentPage and
 * pendingVideo carry this state between calls.
 */
package fr.melnotec.ZeeAppPresenceAndroid.virtualTour;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.melnotec.ZeeAppPresenceAndroid.Id;
import fr.melnotec.ZeeAppPresenceAndroid.Layout;
import fr.melnotec.ZeeAppPresenceAndroid.SplashVideoActivity;
import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.model.IntroVideoOrientation;
import fr.melnotec.ZeeAppPresenceAndroid.parsers.VirtualTourXmlParser;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ResourceUtils;
import fr.melnotec.ZeeAppPresenceAndroid.tools.ScreenLayout;
import fr.melnotec.ZeeAppPresenceAndroid.tools.TwoDScrollView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Virtual Tours are an image based interactive 2D image, where it's possible to find hotspots
 * that can lead, through a video, to another page of the tour
 *
 */
public class VirtualTourManagerActivity extends Activity implements View.OnTouchListener {

	// Helpers
	protected HashMap<String, Object> pagesByName;
    
	// Current Status
	protected String currentPageName;
	/**
	 * Stays null until showPage first runs, and onTouch checks for that, so a tap before any page
	 * is shown selects nothing.
	 */
	protected TourPage currentPage;

	// Element used for pending operation
	protected VideoLink pendingVideo;
	
	// Helpers
	protected ScreenLayout screenScale;
	
    // Views
	protected ImageView tourImage;
	protected RelativeLayout tourContainer;
	
	/**
	 * Redraw the screen with the given page
	 */
	private void showPage(String pageName) {
		// The name must map to a TourPage in pagesByName, because the cast and getImage rely on
		// it.
		TourPage pageToDisplay = (TourPage) this.pagesByName.get(pageName);
		currentPage = pageToDisplay;
				
		// Load Bitmap
		Drawable content = ResourceUtils.getFileDrawable(pageToDisplay.getImage());
    	this.tourImage.setImageDrawable(content);
    	
    	// setAlpha(float) only exists from Honeycomb on; this undoes the 0.5 dimming that onTouch
    	// applies when a hotspot is hit.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
		{
    		this.tourImage.setAlpha(1.0f);
    	}

    	// Update ImageView contents
    	int newHeight = (int) (((BitmapDrawable) content).getBitmap().getHeight() * screenScale.getMinScale());
    	// Both sides use the same minimum scale, so the aspect ratio is kept and the int cast
    	// truncates; a 1000x600 bitmap at scale 0.8 becomes 800x480. The drawable must be a
    	// BitmapDrawable for the cast.
    	int newWidth = (int) (((BitmapDrawable) content).getBitmap().getWidth() * screenScale.getMinScale());
  
    	ViewGroup.LayoutParams params = tourImage.getLayoutParams();
    	params.height = newHeight;
    	params.width = newWidth;    	
    	tourImage.setLayoutParams(params);

    	// Update container Layout
    	ViewGroup.LayoutParams paramscontainer = tourContainer.getLayoutParams();
    	paramscontainer.height = newHeight;
    	paramscontainer.width = newWidth;
    	// The container gets the same size so that the scroller's scrollable area matches the
    	// scaled image.
    	tourContainer.setLayoutParams(paramscontainer);
    	
    	TwoDScrollView scroller = (TwoDScrollView)findViewById(Id.scroller);
    	// The scroll is queued on the view rather than done here, so it runs after the size
    	// changes above have been handed to the view system. It uses the page's offset times the
    	// same minimum scale.
    	scroller.post(new ScrollRunnable(this, scroller, pageToDisplay)); 
	
	}
	
	/**
	 * OnActivityResult method
	 */	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// Request code 0 matches the video launch in onTouch, and resultCode is ignored, so the
		// target page is shown however the video activity ended.
		if ((requestCode == 0) && this.pendingVideo != null){
			// After the video
			this.showPage(this.pendingVideo.pageName);			
		}
	}
	
	/**
	 * OnCreate method
	 */	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Display home screen
        setContentView(Layout.main_2dscroll);
               
        // Values are TourPage or VideoLink objects that share one name space, so lookups have to
        // cast to the expected type.
        this.pagesByName = new HashMap<String, Object>();
        this.screenScale = ScreenLayout.getInstance();
        
        this.tourImage = (ImageView) findViewById(Id.imageView);
        this.tourContainer = (RelativeLayout) findViewById(Id.container);
        // Only the image view listens, so event coordinates are relative to the image and need no
        // scroll correction.
        this.tourImage.setOnTouchListener(this);
        
        try {
        	// The extra names the tour without its extension; for the extra "museum", the file
        	// read is baseDir + "museum.xml".
        	String filename = ZeeAppPresenceApplication.baseDir + this.getIntent().getStringExtra("virtualTourFile") + ".xml";
			FileInputStream xml = new FileInputStream(filename);
			
	        VirtualTourXmlParser parser = new VirtualTourXmlParser();
	        parser.parseTour(this.pagesByName, xml);
			
			this.currentPageName = parser.entryPoint;
	        this.showPage(this.currentPageName);
	        
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Any read or parse failure is printed and then closes the activity as a back press
			// would.
			this.onBackPressed();
		} catch (SAXException e) {
			e.printStackTrace();
			this.onBackPressed();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			this.onBackPressed();
		} catch (IOException e) {
			e.printStackTrace();
			this.onBackPressed();
		}
       
    }
    
    /**
     * Touch Event
     */    
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		int action = event.getAction();
		// A tap counts only where the finger lifts.
		if (action ==  MotionEvent.ACTION_UP){
			
			// Dividing by the scale undoes showPage's resizing; with scale 0.8, a tap at x=400 in
			// the view is x=500 in the image, which is how hotspots are stored.
			float x = event.getX() / this.screenScale.getMinScale();
			float y = event.getY() / this.screenScale.getMinScale();
			
			Hotspot selected = null;
			if (this.currentPage != null){
				// Each hotspot is a width-by-height rectangle with
				// inclusive edges. The first match in list order wins.
				Iterator<Hotspot> iterator = this.currentPage.getHotspots().iterator();
				while (iterator.hasNext()) {
					Hotspot hotspot = iterator.next();
					// Check if clicked
					if ((x >= hotspot.left) && ((x <= (hotspot.left + hotspot.width))) && (y >= hotspot.top) && ((y <= (hotspot.top + hotspot.height)))){
						selected = hotspot;
						break;
					}
				}					
			}
									
			Log.d("ZeeApp", "X:" + (event.getX() / this.screenScale.getMinScale()) + " Y:" + (event.getY() / this.screenScale.getMinScale()));

			if (selected != null){
				Log.d("ZeeApp", "FOUND !");
				
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
				{
					// The image is dimmed as feedback, and the next showPage call restores it.
					this.tourImage.setAlpha(0.5f);
				}
				
				// Click on a known hotspot link
				String targetPage = selected.targetPage;
				
				// The reserved target "exit" ends the tour without playing any video.
				if (targetPage.equals("exit")){
					this.finish();
				}
				else {
					// Any other target must name a VideoLink. It is kept so that onActivityResult
					// knows which page to show after the video.
					this.pendingVideo = (VideoLink) this.pagesByName.get(targetPage);
					
					// Load video Intro 
		            Intent myIntent = new Intent(this, SplashVideoActivity.class);
		            myIntent.putExtra("videoFile", this.pendingVideo.videoFile);
		            myIntent.putExtra("videoOrientation", IntroVideoOrientation.IntroVideoOrientationLandscape);
		            myIntent.putExtra("videoSkippable", false);			                                    
		            this.startActivityForResult(myIntent, 0);
				}
			}
		}
		
		return true; // So we can have the next ACTION_UP action		
	}
	
}
