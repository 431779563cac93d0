// A plain stand-in for Crashlytics (Fabric), which no registry here serves, with only the members
// the app calls. Nothing is reported anywhere: each call is written to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
	private static final String TAG = "Crashlytics";

	private Crashlytics() {
	}

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void logException(Throwable throwable) {
		Log.w(TAG, "logException", throwable);
	}

	public static void setString(String key, String value) {
		Log.d(TAG, key + " = " + value);
	}

	public static void setInt(String key, int value) {
		Log.d(TAG, key + " = " + value);
	}
}
