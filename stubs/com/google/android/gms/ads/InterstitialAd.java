// A plain stand-in for Google Mobile Ads (InterstitialAd), which no registry here serves, with only
// the members the app calls. No ad is ever loaded: isLoaded() is false, show() shows nothing, and
// each load reports onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL), later, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** The listener set when the report runs gets it, so one set right after loadAd is called. */
	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.d("Ads", "InterstitialAd.loadAd " + adUnitId + " " + request + ": no ad network here, no fill");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		Log.w("Ads", "InterstitialAd.show: no ad was loaded, nothing shown");
	}
}
