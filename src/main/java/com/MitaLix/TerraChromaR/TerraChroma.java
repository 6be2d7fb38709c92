/*
 * The game's Android activity. A static block loads the native audio, C++ runtime and engine
 * libraries. onCreate then wires the static helpers to this activity, starts FMOD, passes the
 * expansion file versions to the engine and sets up HockeyApp native crash reporting. Each resume
 * registers the crash manager, and onDestroy closes FMOD before the base activity tears down.
 */
package com.MitaLix.TerraChromaR;

import android.content.Context;
import android.os.Bundle;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.CrashManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.fmod.FMOD;

public class TerraChroma extends Cocos2dxActivity {
	/**
	 * Application context for static callers. It is null until onCreate runs.
	 */
	private static Context mContext;

	// Load the native libraries
	static {
		// Each library loads in its own try block, so one missing library doesn't stop the rest
		// from loading. The failure is only logged here.
		try{
			System.loadLibrary("fmod");
			System.loadLibrary("fmodstudio");
		}catch(UnsatisfiedLinkError e){
			System.err.println("TerraChroma: fmod libraries failed to load");
		}
		try{
			System.loadLibrary("gnustl_shared");
		}catch(UnsatisfiedLinkError e){
			System.err.println("TerraChroma: gnustl_shared library failed to load");
		}
		try{
			System.loadLibrary("cocos2dcpp");
		}catch(UnsatisfiedLinkError e){
			System.err.println("TerraChroma: cocos2dcpp library failed to load");
		}
	}

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this.getApplicationContext();

        // Runs first after storing mContext, because setActivity and the path helpers depend on
        // both.
        MobiusCocos2dxHelper.setActivity(this);
        // The activity acts as context, GL-thread listener and UI-thread runner.
        TTNative.init(this, this, this);

        FMOD.init(this);

        Cocos2dxHelper.setMainExpansionApkVersion(getString(R.string.main_expansion_apk_version));
        Cocos2dxHelper.setPatchExpansionApkVersion(getString(R.string.patch_expansion_apk_version));

        Constants.loadFromContext(this);
        // Constants.loadFromContext must run first so FILES_PATH holds this app's files path when
        // Breakpad is set up.
        NativeCrashManager.setUpBreakpad(Constants.FILES_PATH);
        NativeCrashManager.handleDumpFiles(this, getString(R.string.hockeyapp_id));
        hockeyAppCheckForUpdates();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	 Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

    	 // Arguments are red, green, blue, alpha, depth and stencil bits: RGB565 with no alpha, a
    	 // 16-bit depth buffer and an 8-bit stencil.
    	 glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

         return glSurfaceView;
    }

	@Override
	protected void onResume() {
		System.out.println("TerraChroma.onResume");
		super.onResume();
        // Crash reports are checked on every resume, after the base class has resumed.
        hockeyAppCheckForCrashes();
	}

	@Override 
	protected void onDestroy() {
		// FMOD closes while the activity is still intact, before super.onDestroy.
		FMOD.close();
	
		super.onDestroy();
	}

	public static Context getContext() {
		return mContext;
	}
	
	private void hockeyAppCheckForCrashes() {
		CrashManager.register(this, getString(R.string.hockeyapp_id));
	}
	private void hockeyAppCheckForUpdates() {
	}
	
	private native void nativeCrash();
}
