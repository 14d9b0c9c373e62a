package fr.melnotec.ZeeAppPresenceAndroid.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils {
	/**
	 * Copies recursively and creates missing destination directories. list() returns null when the
	 * directory cannot be read.
	 */
	public static void copyFileOrDirectory(File srcFile, File destFile) throws IOException {

	    if (srcFile.isDirectory()) {
	        if (!destFile.exists())
	        	destFile.mkdirs();

	        String files[] = srcFile.list();

	        for (int i = 0; i < files.length; i++) {
	        	copyFileOrDirectory(new File(srcFile, files[i]),
	                    new File(destFile, files[i]));
	        }
	    } else {
	        copyFile(srcFile,destFile);
	    }
	}
	
	/**
	 * Overwrites dstFile. Read and write go through a 1 KB buffer.
	 */
	private static void copyFile(File srcFile, File dstFile) throws IOException {
	    InputStream in = new FileInputStream(srcFile);
	    OutputStream out = new FileOutputStream(dstFile);

	    // Transfer bytes from in to out
	    byte[] buf = new byte[1024];
	    int len;
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	    out.close();
	}
	
	/**
	 * Neither stream is closed; the caller owns both.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {	    
	    byte[] tempBytes = new byte[1024];
	    
	    while(true) {
	    	int read = in.read(tempBytes);
	    	if(read == -1) break;
	        out.write(tempBytes, 0, read);
	    }
	}
	
	public static boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager = (ConnectivityManager) ZeeAppPresenceApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Also true while a connection is still being set up.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	
	/**
	 * Stops at the first failed deletion, leaving the rest of the tree in place. A nonexistent
	 * path returns false.
	 */
	public static boolean deleteRecursively(File directory) {
        boolean deletionSuccessful = true;

        if (directory.isDirectory()) {
            if (directory.list().length == 0) { // Directory is empty, we can delete directly
                if (! directory.delete()) {
                    deletionSuccessful = false;
                }
            } else { // not an empty directory
                String[] files = directory.list();
                for (String temp : files) {
                    File fileDelete = new File(directory, temp);
                    if (deletionSuccessful && deleteRecursively(fileDelete)) {
                        deletionSuccessful = true;
                    } else { // stop deletion in hierarchy as soon as a deletion has failed
                        deletionSuccessful = false;
                        break;
                    }
                }
                
                // The directory is re-listed, so it is removed only if it is really empty now.
                if (directory.list().length == 0) { // All subfiles in directory could be deleted, directory is free to take care of self
                    if (! (deletionSuccessful && directory.delete()) ) {
                        deletionSuccessful = false;
                    }
                }
            }
        } else {
            if (! directory.delete()) {
                deletionSuccessful = false;
            }
        }
        if (! deletionSuccessful) {
            Log.e("ZeeApp", "Delete error");
        }
        return deletionSuccessful;
	}

	/** Installs a ZIP file contents in specified directory.
	 * Does not check whether target directory is valid: must be given, and must exist.
	 */
	public static boolean unzip(File file, String targetDir) {
			try (ZipFile zipFile = new ZipFile(file)) {
				Enumeration<? extends ZipEntry> zipFileEntries = zipFile.entries();
	
				// The trailing separator keeps a sibling such as "target2" from matching the
				// prefix "target".
				String basePath = new File(targetDir).getCanonicalPath() + File.separator;
	
				// Process each entry
				byte[] copyBuffer = new byte[16384];
				while (zipFileEntries.hasMoreElements())  {
					// grab a zip file entry
					ZipEntry entry = zipFileEntries.nextElement();
		
					// targetDir is concatenated directly, so it must end with a separator. Entries
					// resolving outside it are skipped without notice.
					File outFile = new File(targetDir+entry.getName());
					if (!outFile.getCanonicalPath().startsWith(basePath)) {
						continue;
					}
					// Folders of the archive are made, as entry or as parent of a file.
					if (entry.isDirectory()) {
						outFile.mkdirs();
						continue;
					}
					outFile.getParentFile().mkdirs();
		
					InputStream eis = zipFile.getInputStream(entry);
					OutputStream eos = null;
					
					eos = new FileOutputStream(outFile);
		
					// Read until end of input stream, writing data to output
					while (eis.available() > 0)  {
						int bytesRead;
						bytesRead = eis.read(copyBuffer);
						eos.write(copyBuffer, 0, bytesRead);
					}
					eis.close();
					eos.close();
				}
			} catch (IOException erf)  {
				erf.printStackTrace();
				
				// Any IOException ends extraction. Files already written stay on disk.
				return false;
			}

			return true;
	}
}
