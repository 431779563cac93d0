// A plain stand-in for Google Mobile Ads (AdView), which no registry here serves, with only the
// members the app calls. A View usable from layout XML that never shows an ad: each load reports
// onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) to the listener, later, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.d("Ads", "AdView.loadAd " + request + ": no ad network here, no fill");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public void resume() {
	}

	public void pause() {
	}

	/** Drops a failure report still pending: nothing calls back after destroy. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		adListener = null;
	}

	/** With no ad to show it takes no room, unless the layout gives it an exact size. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}
}
