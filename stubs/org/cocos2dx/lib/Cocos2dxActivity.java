/*
 * Stand-in for cocos2d-x's Java activity: the engine and its renderer are not here. It shows the
 * view that onCreateView gives and runs GL-thread work at once, as there is no GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
