/*
 * Runs TerraChroma under Robolectric and checks what its start leaves in shared static state: the
 * application context, the activity kept for the engine helper, the expansion file versions and
 * the crash files path, plus the colour, depth and stencil sizes its GL view asks for. A second
 * test saves a Java crash through HockeyApp before the game starts and expects the crash dialog
 * once the main looper has run.
 */
package com.MitaLix.TerraChromaR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.ExceptionHandler;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Starts the game: TerraChroma through create, start, resume and visible, then destroy. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsTheGame() {
		ActivityController<TerraChroma> controller = Robolectric.buildActivity(TerraChroma.class).setup();
		TerraChroma activity = controller.get();

		assertSame(activity.getApplicationContext(), TerraChroma.getContext());
		assertSame(activity, MobiusCocos2dxHelper.mActivity);
		assertEquals("1", Cocos2dxHelper.sMainExpansionApkVersion);
		assertEquals("0", Cocos2dxHelper.sPatchExpansionApkVersion);
		// Constants.FILES_PATH is the folder NativeCrashManager.handleDumpFiles searches for .dmp
		// files, so it has to be the app's files dir.
		assertEquals(activity.getFilesDir().getAbsolutePath(), Constants.FILES_PATH);

		ViewGroup content = activity.findViewById(android.R.id.content);
		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) content.getChildAt(0);
		// The config chooser is read by reflection, as it has no accessor; the expected sizes are
		// 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
		String[] sizes = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
		int[] expected = {5, 6, 5, 0, 16, 8};
		for (int i = 0; i < sizes.length; i++) {
			// The field name doubles as the failure message, so a wrong size says which channel
			// differs.
			assertEquals(sizes[i], expected[i], (int) ReflectionHelpers.getField(chooser, sizes[i]));
		}

		controller.pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void crashSavedByHockeyAppIsOfferedOnResume() {
		// Constants are filled from the application first, as saveException writes the crash file
		// using them.
		Constants.loadFromContext(RuntimeEnvironment.getApplication());
		ExceptionHandler.saveException(new RuntimeException("crash"), Thread.currentThread(), null);

		Robolectric.buildActivity(TerraChroma.class).setup();
		// The dialog may come from work posted during start, so the main looper is idled before it
		// is looked for.
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("TerraChroma Unexpectedly Quit", shadowOf(dialog).getTitle().toString());
	}
}
