/*
 * Records page, news and action views as XML fragments appended to the file named by statsFile,
 * and reads them back wrapped in a stats root element. statsFile must be assigned before any call,
 * since every method opens the file by that path. Each log call opens the file, appends one
 * element, flushes and closes it; write failures are logged and dropped. deleteStats removes the
 * file through FileUtils.deleteRecursively.
 */
package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.text.TextUtils;
import android.util.Log;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class StatsLogger {
   /** Date format used in stats file */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** Statistics file */
    public static String statsFile;
    
    /**
     * Joins all lines without separators, so the line breaks after news and action elements are
     * dropped. A missing file gives an empty stats element, and a read error returns whatever was
     * read so far.
     */
    public static String readStats() {
    	BufferedReader reader = null;
    	String xml = "";
    	
    	try {
    		reader = new BufferedReader(new FileReader (statsFile));
    		String line;

    		while( ( line = reader.readLine() ) != null ) {
    			xml += line;
    		}
    		reader.close();
    	}
    	catch(FileNotFoundException e) { /** No stats yet */ }
    	catch(IOException e) {
			e.printStackTrace();
			Log.e("ZeeApp stats", "Error when reading stats (2)");
    	}
    	
    	return "<stats>"+xml+"</stats>";
    }

    /** Escapes the markup characters of a value; a null value is written as "null". */
    private static String escape(String value) {
    	return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Stores pageName as the application's current page before writing, so it is set even if the
     * write fails. Page elements end without a line break, unlike the other two kinds.
     */
    public static void logPageView(String pageName) {
    	ZeeAppPresenceApplication.currentPageName = pageName;
    	
    	try {
	    	Date date = new Date();
	    	
	    	// Opened in append mode, and the file is created if missing. Values are escaped, so the
	    	// stats stay well-formed XML.
	    	FileWriter writer = new FileWriter(statsFile, true);
    		
	    	writer.append("<pageStat><date>"+dateFormat.format(date)+"</date><page>"+escape(pageName)+"</page></pageStat>");

	    	writer.flush();
	    	writer.close();
    	} catch(IOException e) {
			e.printStackTrace();
			Log.e("ZeeApp stats", "Error when writing page stats");
    	}
    }
    
    /**
     * The element name is newsStats, plural unlike pageStat and actionStat, so readers of the file
     * must match it exactly.
     */
    public static void logNewsView(String pageName, String newsId) {
    	try {
	    	Date date = new Date();
	    		    	
	    	FileWriter writer = new FileWriter(statsFile, true);

	    	writer.append("<newsStats><date>"+dateFormat.format(date)+"</date>"
	    					+"<news>"+escape(newsId)+"</news>"
	    					+"<page>"+escape(pageName)+"</page>"
						 +"</newsStats>\r\n");

	    	writer.flush();
	    	writer.close();
    	} catch(IOException e) {
			e.printStackTrace();
			Log.e("ZeeApp stats", "Error when writing news stats");
    	}
    }
    
    /**
     * Same pattern as logNewsView, with an actionStat element holding type, description and page
     * in that order.
     */
    public static void logAction(String pageName, String actionType, String actionDetails) {
    	try {
	    	Date date = new Date();
	    		    	
	    	FileWriter writer = new FileWriter(statsFile, true);

	    	writer.append("<actionStat><date>"+dateFormat.format(date)+"</date>"
	    					+"<actionType>"+escape(actionType)+"</actionType>"
	    					+"<actionDescription>"+escape(actionDetails)+"</actionDescription>"
	    					+"<page>"+escape(pageName)+"</page>"
						 +"</actionStat>\r\n");

	    	writer.flush();
	    	writer.close();
    	} catch(IOException e) {
			e.printStackTrace();
			Log.e("ZeeApp stats", "Error when writing news stats");
    	}
    }
    
    /**
     * Removes the stats file. The next log call creates it again, and until then readStats returns
     * an empty root element.
     */
    public static void deleteStats() {
		FileUtils.deleteRecursively(new File(statsFile));
    }
}
