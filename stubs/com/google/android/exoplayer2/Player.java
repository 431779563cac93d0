// A plain stand-in for ExoPlayer 2 (API shape of 2.5-2.8), which no registry here serves, with only
// the members the app uses: the repeat-mode constants.
package com.google.android.exoplayer2;

public interface Player {
	int REPEAT_MODE_OFF = 0;
	int REPEAT_MODE_ONE = 1;
}
