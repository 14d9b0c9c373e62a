/*
 * Manages the on-device content directories. unpackDownload turns a downloaded zip into a pending
 * update directory. extractContent either applies that pending update over the current content
 * after backing the content up, or reinstalls the content zip bundled in the app assets.
 * installContent rolls the content back to the backup. The methods that move the update directory
 * lock on the class, so an update cannot be staged while it is being applied. Directory paths are
 * joined to file names by plain concatenation, so they are expected to end with a separator.
 */
package fr.melnotec.ZeeAppPresenceAndroid.update;

import android.app.Activity;
import android.content.res.AssetManager;

import fr.melnotec.ZeeAppPresenceAndroid.ZeeAppPresenceApplication;
import fr.melnotec.ZeeAppPresenceAndroid.tools.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class AssetInstaller {
	
	public static void installContent(Activity activity) {
		File previousContent = new File(ZeeAppPresenceApplication.backupDir);
		File currentContent = new File(ZeeAppPresenceApplication.baseDir);
		// With no backup to roll back to, the bundled assets are reinstalled from scratch.
		if (!previousContent.exists() || !previousContent.isDirectory()) {
			AssetInstaller.extractContent(activity, true);
		}
		else {
			File oldstamp = new File(ZeeAppPresenceApplication.backupDir+"timestamp");
			File newstamp = new File(ZeeAppPresenceApplication.baseDir+"timestamp");
			// The current content's timestamp file is moved into the backup before the swap, so
			// the restored content keeps the newer timestamp, which UpdateThread sends as
			// lastUpdate.
			if (newstamp.exists()) {
				if (oldstamp.exists())
					oldstamp.delete();
				newstamp.renameTo(oldstamp);
			}
			FileUtils.deleteRecursively(currentContent);
			previousContent.renameTo(currentContent);
		}
	}
	
	
	public static boolean unpackDownload() {
		final String path = ZeeAppPresenceApplication.downloadDir + "content.zip";
		
		// Extract the Zip file
		File zipfile = new File(path);
		boolean unzipped = FileUtils.unzip(zipfile, ZeeAppPresenceApplication.downloadDir);

		FileUtils.deleteRecursively(zipfile);
		// A failed extraction is dropped, so no partial content is installed as the update.
		if (!unzipped) {
			FileUtils.deleteRecursively(new File(ZeeAppPresenceApplication.downloadDir));
			return false;
		}

		synchronized (AssetInstaller.class) {
			File updateDir = new File(ZeeAppPresenceApplication.updateDir);
			if (updateDir.exists()) {
				FileUtils.deleteRecursively(updateDir);
			}
			// A single rename of the whole download directory makes the update appear as the
			// pending one.
			new File(ZeeAppPresenceApplication.downloadDir).renameTo(updateDir);
		}
		
		return true;
	}
	
	
	/**
	 * Applies a pending update over the current content, or extracts the
	 * bundled content archive when reset is requested or no content exists.
	 */
	public static boolean extractContent(Activity act, boolean reset) {
		boolean unpacked = false;

		synchronized (AssetInstaller.class) {
			// Manage old content
			File cdir = new File(ZeeAppPresenceApplication.baseDir);
			// Without reset, and with content already present, the method only applies a pending
			// update; when there is none, it returns false and changes nothing.
			if (!reset && cdir.exists()) {
				File updateDir = new File(ZeeAppPresenceApplication.updateDir);
				if (updateDir.exists()) {
					File backup = new File(ZeeAppPresenceApplication.backupDir);
					if (backup.exists()) {
						FileUtils.deleteRecursively(backup);
					}
					try {
						FileUtils.copyFileOrDirectory(cdir, backup);
					} catch (IOException e1) {
						e1.printStackTrace();
						// Without a backup the update is not applied; it stays pending.
						return false;
					}
					// Each top-level entry of the update replaces the same-named entry in the
					// content directory; entries absent from the update are kept.
					for (File f : updateDir.listFiles()) {
						File newfile = new File(ZeeAppPresenceApplication.baseDir + f.getName());
						if (newfile.exists()) {
							FileUtils.deleteRecursively(newfile);
						}
						f.renameTo(newfile);
					}
					FileUtils.deleteRecursively(updateDir);
					return true;
				}
			} else {

				if (cdir.exists()) {
					FileUtils.deleteRecursively(cdir);
				}
				cdir.mkdirs();
				AssetManager am = act.getAssets();
				File zipfile = null;
				try {
					zipfile = new File(ZeeAppPresenceApplication.baseDir
							+ "content.zip");
					File basedir = new File(ZeeAppPresenceApplication.baseDir);
					if (basedir.exists()) {
						FileUtils.deleteRecursively(basedir);
					}
					basedir.mkdirs();
					InputStream in;
					List<String> assets = Arrays.asList(am.list(""));
					// An app-specific archive named after appId takes precedence over the generic
					// content.zip.
					if (assets.contains("content_"
							+ ZeeAppPresenceApplication.appId + ".zip")) {
						in = am.open("content_"
								+ ZeeAppPresenceApplication.appId
								+ ".zip");
					} else {
						in = am.open("content.zip");
					}
					OutputStream out = new FileOutputStream(zipfile);
					FileUtils.copyStream(in, out);
					in.close();
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (zipfile != null) {
					unpacked = FileUtils.unzip(zipfile,
							ZeeAppPresenceApplication.baseDir);
				}
			}
		}

		return unpacked;
	}

}
