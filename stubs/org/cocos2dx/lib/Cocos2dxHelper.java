/*
 * Stand-in for cocos2d-x's helper: it keeps the expansion file versions for the engine, which is
 * not here.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static String sMainExpansionApkVersion;
	public static String sPatchExpansionApkVersion;

	public interface Cocos2dxHelperListener {
		void runOnGLThread(Runnable runnable);
	}

	public static void setMainExpansionApkVersion(String version) {
		sMainExpansionApkVersion = version;
	}

	public static void setPatchExpansionApkVersion(String version) {
		sPatchExpansionApkVersion = version;
	}
}
