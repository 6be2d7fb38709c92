/*
 * Receives the downloader's alarm broadcast and passes it to the downloader library, which decides
 * whether ExpansionDownloadService has to run again. ExpansionDownloadService names this class as
 * its alarm receiver.
 */
package com.MitaLix.TerraChromaR;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Restarts the expansion file download service, if required, when its alarm fires.
 */
public class DownloaderAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
       try {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, ExpansionDownloadService.class);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only printed, so this alarm ends without starting the
            // service.
            e.printStackTrace();
        }
    }
}
