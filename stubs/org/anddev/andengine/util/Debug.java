// Stand-in for the game engine's logging helper: only what this project calls, logging through android.util.Log.
package org.anddev.andengine.util;

import android.util.Log;

public final class Debug {
	private static final String TAG = "Engine";

	public static void e(final Throwable pThrowable) {
		Log.e(TAG, String.valueOf(pThrowable.getMessage()), pThrowable);
	}
}
