// A plain stand-in for ExoPlayer 2 (API shape of 2.5-2.8), which no registry here serves, with only
// the members the app uses: SDK_INT.
package com.google.android.exoplayer2.util;

import android.os.Build;

public final class Util {
	public static final int SDK_INT = Build.VERSION.SDK_INT;

	private Util() {
	}
}
