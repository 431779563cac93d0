// A plain stand-in for Google Mobile Ads (MobileAds), which no registry here serves, with only the
// members the app calls. There is no ad network here: initialize only notes the call in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
	private MobileAds() {
	}

	public static void initialize(Context context, String applicationCode) {
		Log.d("MobileAds", "initialize " + applicationCode + " (stand-in: no ads are served)");
	}
}
