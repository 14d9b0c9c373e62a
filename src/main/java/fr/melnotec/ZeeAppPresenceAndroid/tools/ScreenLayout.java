/*
 * Turns configured layout strings into pixel sizes and margins for RelativeLayout children,
 * scaling from a base design of 320 by 455 units (455 by 320 in landscape) to the real screen. One
 * cached instance per orientation holds the screen width, the usable height after a 25dp status
 * bar, the action bar height and both scale factors. createLayoutParams fetches that instance for
 * the current activity and combines computeWidth, computeHeight, parseHorizontal and
 * parseVertical. A value is either a plain number, "max", or "max - n", which is measured back
 * from the far edge.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.views.TabVisibilityControl;

import java.util.HashMap;

/**
 * Computes layouts.
 * 
 * Compute a layout from configured values: this helper takes care of scaling.
 * Visibility is not changed with this, it only deals with positioning
 * informations.
 */
public final class ScreenLayout {
	/**
	 * Cache keyed by orientation value. Entries are built on first request and never replaced, so
	 * each keeps the screen metrics measured at that time.
	 */
	protected static HashMap<Integer, ScreenLayout> instances = new HashMap<Integer, ScreenLayout>();
	
	/**
	 * Base design sizes per orientation, filled once by the first constructor call and shared by
	 * every instance.
	 */
	protected static HashMap<Integer, Integer> baseWidths;
	protected static HashMap<Integer, Integer> baseHeights;

	/**
	 * Pixel measures taken at construction. usableHeight is the display height minus the status
	 * bar reserve. actionBarHeight is subtracted only while the current activity shows tabs (see
	 * adjustForActionBar).
	 */
	protected final int screenWidth;
	protected final int usableHeight;
	protected final int actionBarHeight;
	
	/**
	 * Screen size divided by base size, per axis. For example, a 720 by 1280 portrait screen at
	 * density 1.5 gives 720/320 = 2.25 and (1280 - 38)/455 ≈ 2.73.
	 */
	protected final float widthScale;
	protected final float heightScale;
	
	/**
	 * 0 when the ratios match, 1 to scale values by heightScale, 2 to scale them by widthScale.
	 * The parse and compute methods treat 0 and 2 alike and scale by width.
	 */
	public final int scaleMode;
	
	private ScreenLayout(Context cxt) {
		Integer orientation = cxt.getResources().getConfiguration().orientation;
		
		if (baseWidths == null) {
			baseWidths = new HashMap<Integer, Integer>();
			baseWidths.put(Configuration.ORIENTATION_LANDSCAPE, 455);
			baseWidths.put(Configuration.ORIENTATION_PORTRAIT, 320);
			baseWidths.put(Configuration.ORIENTATION_SQUARE, 455);
			baseWidths.put(Configuration.ORIENTATION_UNDEFINED, 320);
		}
		
		if (baseHeights == null) {
			baseHeights = new HashMap<Integer, Integer>();
			baseHeights.put(Configuration.ORIENTATION_LANDSCAPE, 320);
			baseHeights.put(Configuration.ORIENTATION_PORTRAIT, 455);
			baseHeights.put(Configuration.ORIENTATION_SQUARE, 455);
			baseHeights.put(Configuration.ORIENTATION_UNDEFINED, 455);
		}
		
		WindowManager wm = (WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        
        screenWidth = metrics.widthPixels;
        
		// Handle action bar if necessary
        float density = ZeeAppPresenceApplication.currentActivity.getResources().getDisplayMetrics().density;        
		// Density is read from the current activity, not from cxt, so currentActivity must be set
		// before any instance is built. At density 1.5 this gives ceil(67.5) = 68 px.
		actionBarHeight = (int) Math.ceil(45 * density); // 45dp
		
		// A constant height of 25dp is reserved for the status bar.
		int statusBarHeight = (int) Math.ceil(25 * cxt.getResources().getDisplayMetrics().density); // 25dp
		usableHeight = metrics.heightPixels - statusBarHeight;
		
		// Compares shapes. In the example above the base ratio is 320/455 ≈ 0.703 and the screen
		// ratio is 720/1242 ≈ 0.580, so baseRatio is larger and scaleMode becomes 2.
		float baseRatio = ((float) baseWidths.get(orientation)) / ((float) baseHeights.get(orientation));
		float screenRatio = ((float) screenWidth) / ((float) usableHeight);
		
		widthScale = ((float) screenWidth) / ((float) baseWidths.get(orientation));
		heightScale = ((float) usableHeight) / ((float) baseHeights.get(orientation));
		
		if (baseRatio == screenRatio) {
			/** Same ratio: only one scale. */
			scaleMode = 0;
		} else if (baseRatio < screenRatio) {
			/** Screen is "bigger" than base: we keep height scale, will have 
			black on left and right sides.*/
			scaleMode = 1;
		} else {
			/** Screen is "smaller" than base: we keep width scale, will have
			black on top and bottom sides.*/
			scaleMode = 2;
		}		
	}

	/**
	 * Converts a horizontal value to pixels. "max" is the full screen width, "max - n" is the
	 * width minus n (parsed recursively and scaled), and a plain number is scaled by the mode's
	 * factor. For example, with widthScale 2.25, "max - 20" gives 720 - 45 = 675. A plain value
	 * that fails to parse is printed and yields 0.
	 */
	private int parseHorizontal(String value) {
		int parsed = 0;
		
		if (value.equals("max")) { // Should always be relative...
			parsed = screenWidth;
		} else if (value.startsWith("max")) {
			String computedStr = value.replaceAll(" ", "");
			computedStr = computedStr.substring(computedStr.indexOf("-")+1);
			parsed = screenWidth - this.parseHorizontal(computedStr);
		}  else {
			try {
				if (scaleMode == 1) // Scale along height
					parsed = (int) (Integer.parseInt(value) * heightScale);
				else // Scale along width
					parsed = (int) (Integer.parseInt(value) * widthScale);
			} catch (Exception e) { e.printStackTrace(); }
		}
		
		
		return parsed;
	}

	/**
	 * Vertical counterpart. "max" and "max - n" are measured from usableHeight and then moved up
	 * by the action bar when tabs show. A plain number first gets the current activity's vertical
	 * offset, is clamped to 0..usableHeight in unscaled units, and only then scaled. For example,
	 * "100" with no offset and widthScale 2.25 gives 225.
	 */
	private int parseVertical(String value) {
		int parsed = 0;

		if (value.equals("max")) { // Should always be relative...
			parsed = adjustForActionBar(usableHeight);
		} else if (value.startsWith("max")) {
			String computedStr = value.replaceAll(" ", "");
			
			int maxOffset = Integer.parseInt(computedStr.substring(computedStr.indexOf("-")+1));
			
			if (scaleMode == 1) // Scale along height
				maxOffset = (int) (maxOffset * heightScale);
			else // Scale along width
				maxOffset = (int) (maxOffset * widthScale);

			parsed = adjustForActionBar(usableHeight - maxOffset);
		} else {
			try {
				parsed = Integer.parseInt(value);

				if (ZeeAppPresenceApplication.currentActivity instanceof TabVisibilityControl) {
					parsed += ((TabVisibilityControl)ZeeAppPresenceApplication.currentActivity).getVerticalOffset(); // Offset given by the current activity
				}
				// Impose limits to content size (from max 0 to max usableHeight)
				if (parsed < 0) parsed = 0;
				if (parsed > usableHeight) parsed = usableHeight;

				if (scaleMode == 1) // Scale along height
					parsed = (int) (parsed * heightScale);
				else // Scale along width
					parsed = (int) (parsed * widthScale);
			} catch (Exception e) { e.printStackTrace(); }
		}


		return parsed;
	}

	/**
	 * Moves a position up by the action bar height only while the current activity reports visible
	 * tabs; otherwise returns it unchanged.
	 */
	private int adjustForActionBar(int ypos) {
		if (ZeeAppPresenceApplication.currentActivity instanceof TabVisibilityControl) {
			if (((TabVisibilityControl) ZeeAppPresenceApplication.currentActivity).isTabsVisible() )
				return ypos - actionBarHeight;
		}
		
		return ypos;
	}
	
	/**
	 * Reads the keys width, height, x and y. Each must be present, since the compute and parse
	 * methods call methods on them. Returns null when getInstance throws.
	 */
	public static RelativeLayout.LayoutParams createLayoutParams(HashMap<String, String> parameters) {
		ScreenLayout utils = null;
		
		try {
			utils = getInstance(ZeeAppPresenceApplication.currentActivity);
		} catch (Exception e) { e.printStackTrace(); }
				
		if (utils == null)
			return null;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				utils.computeWidth(parameters.get("width"), parameters.get("x")), 
				utils.computeHeight(parameters.get("height"), parameters.get("y"))
			);
		
		// Margins place the view at (x, y); for "max" values the sizes above already subtracted
		// these positions.
		params.leftMargin = utils.parseHorizontal(parameters.get("x"));
		params.topMargin = utils.parseVertical(parameters.get("y"));
		
		return params;
	}
	
	public static ScreenLayout getInstance() {
		return getInstance(ZeeAppPresenceApplication.currentActivity);
	}
	
	/**
	 * Lazily builds one instance per orientation. Rotating back to an orientation reuses the first
	 * instance built for it.
	 */
	public static ScreenLayout getInstance(Context cxt) {
		Integer orientation = cxt.getResources().getConfiguration().orientation;
		
		if (instances.get(orientation) == null) {
			instances.put(orientation, new ScreenLayout(cxt));
		}
		
		return instances.get(orientation);
	}
	
	
	public final int computeWidth(String width, String xPos) {
		int realWidth = 0;
		
		// For "max", the width runs from x to the right edge; "max - n" also leaves an n-unit gap.
		// For example, with x "20", width "max - 20" and widthScale 2.25: 720 - 45 - 45 = 630.
		if (width.equals("max")) { // Takes w-x on right
			realWidth = getScreenWidth() - parseHorizontal(xPos);
		} else if (width.startsWith("max")) {
			String computedStr = width.replaceAll(" ", "");
			computedStr = computedStr.substring(computedStr.indexOf("-")+1);
			realWidth = getScreenWidth() - parseHorizontal(computedStr) - parseHorizontal(xPos);
		} else {
			if (scaleMode == 1) // Scale along height
				realWidth = (int) (Integer.parseInt(width) * heightScale);
			else // Scale along width
				realWidth = (int) (Integer.parseInt(width) * widthScale);
		}
		
		return realWidth;
	}
	
	public final int computeHeight(String height, String yPos) {
		int realHeight = 0;
		
		// For "max", the height runs from y to the bottom of the usable area, less the action bar
		// when tabs show. y and n go through parseVertical, so they get the activity's offset and
		// the clamp.
		if (height.equals("max")) { // Takes h-y on bottom	
			realHeight = adjustForActionBar(getScreenHeight() - parseVertical(yPos));
		} else if (height.startsWith("max")) {
			String computedStr = height.replaceAll(" ", "");
			computedStr = computedStr.substring(computedStr.indexOf("-")+1);
			
			realHeight = adjustForActionBar(getScreenHeight() - parseVertical(computedStr) - parseVertical(yPos));
		} else {
			if (scaleMode == 1) // Scale along height
				realHeight = (int) (Integer.parseInt(height) * heightScale);
			else // Scale along width
				realHeight = (int) (Integer.parseInt(height) * widthScale);
		}

		return realHeight;
	}
	
	public final int getScreenWidth() {
		return screenWidth;
	}

	public final int getScreenHeight() {
		return usableHeight;
	}
	
	/**
	 * Half of the smaller axis scale; for example, scales 2.25 and 2.73 give 1.125.
	 */
	public final float getMinScale() {
		return (widthScale < heightScale ? widthScale : heightScale) / 2.0f;
	}
	
}
