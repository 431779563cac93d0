// A plain stand-in for ExoPlayer 2 (API shape of 2.5-2.8), which no registry here serves, with only
// the members the app uses: the type only (passed to onVideoEnabled/onVideoDisabled).
package com.google.android.exoplayer2.decoder;

public final class DecoderCounters {
}
