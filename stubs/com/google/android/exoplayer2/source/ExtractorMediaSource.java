// A plain stand-in for ExoPlayer 2 (API shape of 2.5-2.8), which no registry here serves, with only
// the members the app calls: the 5-argument constructor. It only carries the media's Uri.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {
	public interface EventListener {
	}

	private final Uri uri;

	public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
			ExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
		this.uri = uri;
	}

	/** Stand-in only (no such public member in the library): the Uri SimpleExoPlayer plays. */
	public Uri getUri() {
		return uri;
	}
}
