/*
 * Stand-in for the APK expansion downloader library, which no registry here serves.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

public class DownloaderClientMarshaller {
	public static final int DOWNLOAD_REQUIRED = 2;

	/**
	 * Starts the download service. The files are never found here, so a download is always
	 * required; the service's licence check decides the rest.
	 */
	public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
			throws NameNotFoundException {
		context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}
}
