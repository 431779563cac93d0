package com.tortevex.exercises;

import android.content.Context;

import com.tortevex.common.data.Challenge;

import java.util.ArrayList;
import java.util.List;

/**
 * The challenges of the exercise provider. Challenges are enabled only while the provider has
 * some; a provider without challenge content gives an empty list.
 */
public class ChallengeRepository {

	private static ChallengeRepository instance;
	private List<Challenge> challenges;
	private boolean enabled;

	private ChallengeRepository(Context context) {
		ExerciseSetProvider provider = ExerciseSetProvider.getInstance(context);
		List<Challenge> list = provider.getChallenges();
		challenges = list != null ? list : new ArrayList<Challenge>();
		enabled = provider.supportsChallenges() && !challenges.isEmpty();
	}

	public static synchronized ChallengeRepository getInstance(Context context) {
		if (instance == null)
			instance = new ChallengeRepository(context);
		return instance;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public List<Challenge> getChallenges() {
		return challenges;
	}
}
