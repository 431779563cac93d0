// A plain stand-in for ExoPlayer 2 (API shape of 2.5-2.8), which no registry here serves, with only
// the members the app uses: the nested Factory the app implements.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
	interface Factory {
		DataSource createDataSource();
	}
}
