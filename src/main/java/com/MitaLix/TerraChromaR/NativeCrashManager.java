package com.MitaLix.TerraChromaR;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Date;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.utils.HttpURLConnectionBuilder;

/**
 * Native crash reports: Breakpad, in the game's native library, writes a minidump for each
 * native crash, and the next start sends each one to HockeyApp's crash API.
 */
public class NativeCrashManager {
	/** HockeyApp's address; the system property hockeyapp.url points the uploads elsewhere. */
	static String getBaseUrl() {
		return System.getProperty("hockeyapp.url", "https://rink.hockeyapp.net/");
	}

	/** Tells Breakpad the folder that it writes minidumps to. */
	public static native void setUpBreakpad(String filesPath);

	/**
	 * Sends each minidump found in Constants.FILES_PATH off the UI thread, and deletes each one
	 * that the server accepted; a failed send keeps the dump for the next start. Returns the
	 * sending thread, or null when there is no dump.
	 */
	public static Thread handleDumpFiles(final Activity activity, final String appId) {
		final File[] dumps = new File(Constants.FILES_PATH).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".dmp");
			}
		});
		if (dumps == null || dumps.length == 0) {
			return null;
		}
		Thread sender = new Thread() {
			@Override
			public void run() {
				for (File dump : dumps) {
					if (upload(activity, appId, dump)) {
						dump.delete();
					}
				}
			}
		};
		sender.start();
		return sender;
	}

	private static boolean upload(Activity activity, String appId, File dump) {
		String log = "Package: " + Constants.APP_PACKAGE + "\n"
				+ "Version: " + Constants.APP_VERSION + "\n"
				+ "OS: " + Constants.ANDROID_VERSION + "\n"
				+ "Manufacturer: " + Constants.PHONE_MANUFACTURER + "\n"
				+ "Model: " + Constants.PHONE_MODEL + "\n"
				+ "Date: " + new Date(dump.lastModified()) + "\n";
		try {
			HttpURLConnection connection = new HttpURLConnectionBuilder(getBaseUrl() + "api/2/apps/" + appId + "/crashes/upload")
				.setRequestMethod("POST")
				.writeMultipartData(Collections.singletonMap("log", log), activity, Collections.singletonList(Uri.fromFile(dump)))
				.build();
			int status = connection.getResponseCode();
			connection.disconnect();
			return status / 100 == 2;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
