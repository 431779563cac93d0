package com.tortevex.common.data;

/**
 * One exercise of a set's item list, with its priority (the plan level it joins at) and the skill
 * range it is used in. A maxDifficulty of 0 means no upper bound.
 */
public class ExerciseItem {
	private Exercise exercise;
	private int priority;
	private int minDifficulty;
	private int maxDifficulty;

	public ExerciseItem(Exercise exercise, int priority, int minDifficulty, int maxDifficulty) {
		this.exercise = exercise;
		this.priority = priority;
		this.minDifficulty = minDifficulty;
		this.maxDifficulty = maxDifficulty;
	}

	public Exercise getExercise() {
		return exercise;
	}

	public int getPriority() {
		return priority;
	}

	public int getMinDifficulty() {
		return minDifficulty;
	}

	public int getMaxDifficulty() {
		return maxDifficulty;
	}
}
