/*
 * Checks the started game from outside: the values it gives the engine, vibration, opening links,
 * native alert dialogs, the expansion download service and its alarm, and native crash dump
 * uploads. Before each test a local CrashServer starts, and the hockeyapp.url property is pointed
 * at it so that NativeCrashManager uploads go there. After each test the property is cleared and
 * the server stopped. Dump files are written straight into the application's files dir, the folder
 * handleDumpFiles searches.
 */
package com.MitaLix.TerraChromaR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.hockeyapp.server.CrashServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** What the started game does for its engine and its crash reports, through TerraChroma as it joins them. */
@RunWith(RobolectricTestRunner.class)
public class TerraChromaTest {
	/**
	 * The test expects the started game's uploads to be filed under this id on the server.
	 */
	private static final String APP_ID = "00000000000000000000000000000000";

	private CrashServer server;
	private File filesDir;

	@Before
	public void setUp() throws Exception {
		server = new CrashServer();
		// This must be set before any activity starts, as getBaseUrl reads the property on every
		// upload; the server's port is picked at random on loopback.
		System.setProperty("hockeyapp.url", server.getUrl());
		filesDir = RuntimeEnvironment.getApplication().getFilesDir();
	}

	@After
	public void tearDown() {
		// Clearing it keeps a later test from sending uploads to this stopped server.
		System.clearProperty("hockeyapp.url");
		server.stop();
	}

	@Test
	public void answersEngineQueries() {
		TerraChroma activity = Robolectric.setupActivity(TerraChroma.class);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, MobiusCocos2dxHelper.getDisplayWidth());
		assertEquals(metrics.heightPixels, MobiusCocos2dxHelper.getDisplayHeight());
		// Moving the clock on by five seconds means the check compares a clock that has advanced,
		// not its start value.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		assertEquals(SystemClock.elapsedRealtime(), MobiusCocos2dxHelper.getElapsedRealtime());
		assertEquals(activity.getFilesDir().getAbsolutePath(), MobiusCocos2dxHelper.getFilesDir());
		assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/com.MitaLix.TerraChromaR/",
				MobiusCocos2dxHelper.getExpAPKFilesDir());
		// Free plus used memory, both in whole megabytes, should add up to the runtime's total;
		// the delta of 2 allows for rounding in each part and for the heap changing between calls.
		long megabytes = MobiusCocos2dxHelper.getFreeMemorySize() + MobiusCocos2dxHelper.getUsedMemorySize();
		assertEquals(Runtime.getRuntime().totalMemory() / 1048576.0, megabytes, 2);
	}

	@Test
	public void vibrates() {
		TerraChroma activity = Robolectric.setupActivity(TerraChroma.class);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The helper and TTNative both reach the same Vibrator, whose shadow keeps the last
		// duration asked for.
		MobiusCocos2dxHelper.vibrate(40);
		assertEquals(40, shadowOf(vibrator).getMilliseconds());
		TTNative.vibrate(60);
		assertEquals(60, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void opensURL() {
		TerraChroma activity = Robolectric.setupActivity(TerraChroma.class);
		MobiusCocos2dxHelper.openURL("https://example.com/page");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/page"), started.getData());
	}

	/** Records the native alert callback, as the native library is not here. */
	@Implements(TTNative.class)
	public static class ShadowTTNative {
		/**
		 * Static, so it collects presses across the whole test; only the test below installs this
		 * shadow.
		 */
		static final List<String> pressed = new ArrayList<String>();

		@Implementation
		protected static void alertViewButtonPressed(int index, String title) {
			pressed.add(index + " " + title);
		}
	}

	@Test
	@Config(shadows = ShadowTTNative.class)
	public void alertAnswersEachButtonOnTheGLThread() throws Exception {
		Robolectric.setupActivity(TerraChroma.class);
		// The alert is raised from its own thread, as the engine would call it; after join, idling
		// the main looper lets the dialog built on the UI thread appear.
		Thread glThread = new Thread() {
			@Override
			public void run() {
				TTNative.alert("T", "M", "Yes", "No");
			}
		};
		glThread.start();
		glThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("M", shadowOf(dialog).getMessage().toString());
		// The positive button reports index 1 and the negative one index 0, giving "1 T" and "0
		// T2".
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TTNative.alert("T2", "M", "Yes", "No");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("1 T", "0 T2"), ShadowTTNative.pressed);

		// An empty positive label hides that button, while the negative one stays visible.
		TTNative.alert("T3", "M", "", "No");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void downloadServiceIsRefusedALicenceAndStops() throws Exception {
		// Flags 0 and start id 1; a refused licence check makes the service stop itself.
		ExpansionDownloadService service = Robolectric.buildService(ExpansionDownloadService.class)
				.create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		// getReceiverInfo throws NameNotFoundException when the receiver the service names is not
		// declared in the manifest, which fails the test.
		service.getPackageManager().getReceiverInfo(new ComponentName(service, service.getAlarmReceiverClassName()), 0);
	}

	@Test
	public void alarmRestartsTheDownloadService() {
		new DownloaderAlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ExpansionDownloadService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void sendsDumpsFoundAtStartThenRemovesThem() throws Exception {
		File dump = writeFile("crash.dmp");
		Robolectric.setupActivity(TerraChroma.class);
		// The upload runs on a thread the test has no handle to, so the file is polled every 20 ms
		// for up to ten seconds until it is gone.
		for (long end = System.currentTimeMillis() + 10000; dump.exists() && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
		}
		assertFalse(dump.exists());
		List<String> bodies = server.getReceived(APP_ID);
		assertEquals(1, bodies.size());
		String body = bodies.get(0);
		// The log part starts after the blank line that ends its part headers; the date is left
		// open, as it comes from the file's modified time.
		assertTrue(body, body.contains("\r\n\r\nPackage: com.MitaLix.TerraChromaR\nVersion: 1\nOS: 15\n"
				+ "Manufacturer: robolectric\nModel: robolectric\nDate: "));
		assertTrue(body, body.contains("name=\"attachment0\"; filename=\"crash.dmp\""));
		// The dump's bytes go out unchanged, so the content written by writeFile shows in the
		// body.
		assertTrue(body, body.contains("MDMP crash.dmp"));
	}

	@Test
	public void failedSendKeepsTheDumpAndOnlyDumpsAreSent() throws Exception {
		TerraChroma activity = Robolectric.setupActivity(TerraChroma.class);
		File other = writeFile("crash.txt");
		// With only a .txt file present, the .dmp filter finds nothing, so no thread starts and
		// null comes back.
		assertNull(NativeCrashManager.handleDumpFiles(activity, APP_ID));

		File dump = writeFile("crash.dmp");
		// "unknown" fails the server's app id pattern, so it answers 404, upload returns false and
		// the dump is kept; join waits for the sending thread.
		NativeCrashManager.handleDumpFiles(activity, "unknown").join();
		assertTrue(dump.exists() && other.exists());
		assertTrue(server.getReceived(APP_ID).isEmpty());
	}

	private File writeFile(String name) throws Exception {
		File file = new File(filesDir, name);
		FileOutputStream out = new FileOutputStream(file);
		// The content names the file, so a body check can tell which dump was sent.
		out.write(("MDMP " + name).getBytes("UTF-8"));
		out.close();
		return file;
	}
}
