package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

import java.io.File;

public final class ResourceUtils {
	/**
	 * Returns null unless baseDir plus path names an existing, readable, non-directory file. The
	 * path is appended as is.
	 */
	public static Uri getFileUri(String path) {
		// Path of the file in the base directory
		String filePath = ZeeAppPresenceApplication.baseDir + path;
		File file = new File(filePath);
		// Does the file exists?
		if (file.exists() && !file.isDirectory() && file.canRead())
		{
			return Uri.parse(filePath);
		}
		
		return null;
	}
	
	public static Drawable getFileDrawable(String path) {
		// Path of the file in the base directory
		String filePath = ZeeAppPresenceApplication.baseDir + path;
		File file = new File(filePath);
		// Does the file exists?
		if (file.exists() && !file.isDirectory() && file.canRead())
		{
			return Drawable.createFromPath(filePath);
		}
		
		return null;
	}
	
	/**
	 * Accepts RRGGBB, #RRGGBB, RRGGBBAA and #RRGGBBAA. Any other length returns 0.
	 * Color.parseColor throws on non-hex digits.
	 */
	public static int parseColor(String str) {
		int color = 0;
		
		switch(str.length()) {
		case 6: // RGB
			str = "#"+str;
			color = Color.parseColor(str);
			break;
		case 7: // #RGB
			color = Color.parseColor(str);
			break;
		// The alpha is moved to the front, because Color.parseColor expects #AARRGGBB. For example
		// "FF000080" becomes "#80FF0000".
		case 8: // RGBA
			// Move A to the front
			str = str.substring(6)+str.substring(0, 6);
			
			str = "#"+str;
			color = Color.parseColor(str);
			break;
		case 9: // #RGBA
			// Move A to the front
			str = "#"+str.substring(7)+str.substring(1, 7);
			color = Color.parseColor(str);
			break;
		}
		
		return color;
	}
}
