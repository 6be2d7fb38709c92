/*
 * Stand-in for the APK expansion downloader library's service, which no registry here serves.
 * Its licence check asks a stand-in for the licence server that always refuses, so each start
 * ends as a failed, unlicensed download: nothing is downloaded and the service stops.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {
	public static final int STATUS_UNLICENSED = 16;

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	/** The licence server's stand-in: it refuses every key and salt. */
	static boolean isLicensed(String publicKey, byte[] salt) {
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isLicensed(getPublicKey(), getSALT())) {
			Log.w("DownloaderService", "download failed, status " + STATUS_UNLICENSED + ": unlicensed");
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
