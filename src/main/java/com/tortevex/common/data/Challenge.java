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
	public int dayCount;
	public int rewardPoints;
	public boolean repeatable;
	public int minRepeats;
	public int maxRepeats;
	public int goalCount;
	public Challenge.Difficulty difficulty;
	public int streakDays;

	public Challenge.Duration duration;
}
