// A plain stand-in for Google Mobile Ads (AdListener), which no registry here serves, with only the
// callbacks the app overrides. Every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
