// A plain stand-in for ExoPlayer 2 (API shape of 2.5-2.8), which no registry here serves, with only
// the members the app uses: the type only (the argument of SimpleExoPlayer.prepare).
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
