/*
 * Lets native game code show Android alert dialogs and vibrate the device. init stores the
 * context, GL-thread listener and activity that every other method reads; TerraChroma passes
 * itself for all three. alert builds the dialog on the UI thread. A button press goes through
 * alertCallback, which queues the native alertViewButtonPressed onto the GL thread with the
 * alert's title and an index: 0 for the negative button, 1 for the positive.
 */
package com.MitaLix.TerraChromaR;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.ContextThemeWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class TTNative {
	/**
	 * Used both for the vibrator service and as the base of the themed dialog context.
	 */
	static Context sContext;
	private static Cocos2dxHelper.Cocos2dxHelperListener sCocos2dxHelperListener;
	private static Cocos2dxActivity sActivity;

	/**
	 * Must be called before alert or vibrate. The activity shows the alerts on its UI thread.
	 */
	public static void init(Context context, Cocos2dxHelper.Cocos2dxHelperListener listener, Cocos2dxActivity activity) {
		sContext = context;
		sActivity = activity;

		sCocos2dxHelperListener = listener;
	}

    /**
     * Causes the device to vibrate for the specified number of milliseconds.
     * @param milliseconds the number of milliseconds to vibrate for
     */
    public static void vibrate(int milliseconds) {
        // Reads sContext, so it throws if init has not run.
        Vibrator vib = (Vibrator) sContext.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

	/**
	 * Click listeners run on the UI thread. This queues the native callback onto the GL thread so
	 * it runs there instead.
	 */
	public static void alertCallback(final String title, final int index) {
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
	        @Override
	        public void run() {
	        	TTNative.alertViewButtonPressed(index, title);
	        }
	    });
	}

	public static void alert(final String title, final String message, final String positiveButton, final String negativeButton) {
	    // The dialog is built and shown on the activity's UI thread.
	    sActivity.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	// ContextThemeWrapper applies R.style.DialogTheme to the dialog. The negative
	        	// button is always added and reports index 0.
	        	AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(TTNative.sContext, R.style.DialogTheme))
	        		.setTitle(title)
	        		.setMessage(message)
                    .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    	@Override
                        public void onClick(DialogInterface arg0, int arg1) {
                    		TTNative.alertCallback(title, 0);
                        }
                    });
	        	// Passing an empty positiveButton gives a one-button dialog, so no index 1 can be
	        	// reported.
	        	if (!"".equals(positiveButton)) {
	        		dialog.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
	                    	@Override
	                        public void onClick(DialogInterface arg0, int arg1) {
	                    		TTNative.alertCallback(title, 1);
	                        }
	                    });
	        	}
	        	dialog.show();
	        }
	    });
	}

	/**
	 * Gets the title back so the native side can tell which alert was answered.
	 */
	private static native void alertViewButtonPressed(int index, String title);
}
