/*
 * Static helpers for the game engine's Android side: display size, clock, storage paths, heap
 * figures, vibration and opening links. setActivity must run before the display, vibrate and
 * openURL calls, because they read the static fields it sets. TerraChroma.onCreate calls it right
 * after it stores the context that getFilesDir and getExpAPKFilesDir use. Memory figures come back
 * in whole megabytes.
 */
package com.MitaLix.TerraChromaR;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Display;
import android.view.WindowManager;

public class MobiusCocos2dxHelper {
	static TerraChroma mActivity;
    private static Display mDisplay;

	/**
	 * Caches the default display once, so later size queries don't need a context.
	 */
	public static void setActivity(TerraChroma activity) {
		System.out.println("MobiusCocos2dxHelper.setActivity");

		mActivity = activity;

        WindowManager wm = (WindowManager) mActivity.getApplicationContext()
            .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = wm.getDefaultDisplay();
	}
	
	public static int getDisplayWidth() {
		return mDisplay.getWidth();
	}

	public static int getDisplayHeight() {
		return mDisplay.getHeight();
	}

	public static long getElapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}

	public static String getFilesDir() {
        return TerraChroma.getContext().getFilesDir().getAbsolutePath();
	}

	/**
	 * Builds "<external storage root>/Android/obb/<package name>/". The trailing slash lets
	 * callers append a file name directly.
	 */
	public static String getExpAPKFilesDir() {
		String path = "";
		path += Environment.getExternalStorageDirectory();
		path += "/Android/obb/";
		path += TerraChroma.getContext().getPackageName();
		path += "/";
		System.out.println("Get Expansion APK path: " + path);
	    return path;
	}

	public static long getFreeMemorySize() {
		long freeSize = 0L;

		try
		{
			Runtime info = Runtime.getRuntime();
			freeSize = info.freeMemory();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		// Integer division truncates. For example, 3,000,000 free bytes gives 2. The figure covers
		// only the heap allocated so far.
		return freeSize / 1048576; //1024 * 1024 = 1048576 ;
	}

	public static long getUsedMemorySize() {
		// If an exception hits, -1 / 1048576 truncates to 0, so a failure reads as 0 megabytes.
		long usedSize = -1L;

		try
		{
			Runtime info = Runtime.getRuntime();
			
			long freeSize  = info.freeMemory();
			long totalSize = info.totalMemory();
			// Used heap is allocated minus free. For example, 64 MB total and 20 MB free gives 44.
			usedSize = totalSize - freeSize;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return usedSize / 1048576; // 1024 * 1024 = 1048576 
	}

	public static void vibrate(int milliseconds) {
		System.out.println("vibrate for " + milliseconds + " milliseconds");
		Vibrator vService = (Vibrator) mActivity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		// A missing vibrator service skips vibration instead of throwing.
		if (vService != null) {
			vService.vibrate(milliseconds);
		}
	}

	public static void openURL(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		mActivity.startActivity(i);
	}
}
