/*
 * Stand-in for FMOD's Java class: the audio engine is not here, so there is nothing to start or
 * close.
 */
package org.fmod;

import android.content.Context;

public class FMOD {
	public static void init(Context context) {
	}

	public static void close() {
	}
}
