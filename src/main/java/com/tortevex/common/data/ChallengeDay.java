package com.tortevex.common.data;

/**
 * One exercise of a challenge day: its length in seconds and its count, which becomes the slot's
 * get-ready seconds (0 for a time-based slot).
 */
public class ChallengeDay {
	private Exercise exercise;
	private int duration;
	private int count;

	public ChallengeDay(Exercise exercise, int duration, int count) {
		this.exercise = exercise;
		this.duration = duration;
		this.count = count;
	}

	public Exercise getExercise() {
		return exercise;
	}

	public int getDuration() {
		return duration;
	}

	public int getCount() {
		return count;
	}
}
