// A plain stand-in for Answers (Crashlytics/Fabric), which no registry here serves, with only the
// members the app calls. Events are sent nowhere: each is written to android.util.Log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
	private static final String TAG = "Answers";
	private static final Answers INSTANCE = new Answers();

	public static Answers getInstance() {
		return INSTANCE;
	}

	public void logContentView(ContentViewEvent event) {
		Log.d(TAG, "contentView " + event);
	}

	public void logPurchase(PurchaseEvent event) {
		Log.d(TAG, "purchase " + event);
	}

	public void logShare(ShareEvent event) {
		Log.d(TAG, "share " + event);
	}

	public void logCustom(CustomEvent event) {
		Log.d(TAG, "custom " + event);
	}
}
