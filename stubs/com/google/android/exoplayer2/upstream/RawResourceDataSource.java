// A plain stand-in for ExoPlayer 2 (API shape of 2.5-2.8), which no registry here serves, with only
// the members the app calls: the constructor and buildRawResourceUri ("rawresource:///<id>").
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

public final class RawResourceDataSource implements DataSource {
	public static final String RAW_RESOURCE_SCHEME = "rawresource";

	public RawResourceDataSource(Context context) {
	}

	public static Uri buildRawResourceUri(int rawResourceId) {
		return Uri.parse(RAW_RESOURCE_SCHEME + ":///" + rawResourceId);
	}
}
