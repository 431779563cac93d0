package com.tortevex.common.data;

import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.io.Serializable;

/**
 * Plain holder of challenge settings. It is Serializable, so renaming or retyping a field changes
 * the serialized form.
 */
public class Challenge implements Serializable {
	public enum Difficulty {
		EASY(R.string.challenge_easy), MEDIUM(R.string.challenge_medium), HARD(R.string.challenge_hard);

		public int labelResId;

		private Difficulty(int labelResId) {
			this.labelResId = labelResId;
		}
	}

	public enum Duration {
		SHORT, LONG
	}

	public int challengeId;
	/** Thumbnail drawable of the list. */
	public int thumbnailRes;
	/** Header image drawable of the day screen and the congratulations. */
	public int imageRes;
	/** Premium only. */
	public boolean repeatable;
	/** Rounds of a day's exercises. */
	public int rounds;
	/** Break between rounds, in seconds. */
	public int breakDuration;
	/** Title string. */
	public int titleRes;
	public Challenge.Difficulty difficulty;
	/** Progress in percent, set by the list from the completed days. */
	public int progress;

	public Challenge.Duration duration;
}
