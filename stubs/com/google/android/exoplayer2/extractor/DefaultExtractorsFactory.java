// A plain stand-in for ExoPlayer 2 (API shape of 2.5-2.8), which no registry here serves, with only
// the members the app calls: the no-argument constructor (MediaPlayer does the extracting).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
