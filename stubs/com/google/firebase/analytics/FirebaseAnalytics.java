// A plain stand-in for Firebase Analytics, which no registry here serves, with only the members the
// app calls. Events are sent nowhere: each is written to android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		Log.d(TAG, name + " " + params);
	}

	public static class Param {
		public static final String ITEM_ID = "item_id";
		public static final String CONTENT_TYPE = "content_type";

		protected Param() {
		}
	}

	public static class Event {
		public static final String SELECT_CONTENT = "select_content";
		public static final String SHARE = "share";

		protected Event() {
		}
	}
}
