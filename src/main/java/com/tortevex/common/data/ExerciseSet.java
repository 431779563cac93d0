package com.tortevex.common.data;

import java.io.Serializable;

/**
 * One exercise set with an index range. Unless a longer constructor overrides them, scale is 1.0,
 * the set is enabled and scheduling is PRIORITY.
 */
public class ExerciseSet implements Serializable {
	/**
	 * Decides whether generateWorkout uses planWorkout or planByMaxLevel.
	 */
	public enum SchedulerType {
		PRIORITY, STRETCHING
	}

	public int exerciseId;
	public int minIndex;
	public int maxIndex;
	public boolean reversed;
	public float scale = 1.0f;
	public boolean enabled = true;
	public SchedulerType schedulerType = SchedulerType.PRIORITY;

	public ExerciseSet(int exerciseId, int minIndex, int maxIndex, boolean reversed) {
		this.exerciseId = exerciseId;
		this.minIndex = minIndex;
		this.maxIndex = maxIndex;
		this.reversed = reversed;
	}

	public ExerciseSet(int exerciseId, int minIndex, int maxIndex, boolean reversed, float scale, boolean enabled) {
		this(exerciseId, minIndex, maxIndex, reversed);
		this.scale = scale;
		this.enabled = enabled;
	}

	public ExerciseSet(int exerciseId, int minIndex, int maxIndex, boolean reversed, float scale, boolean enabled, SchedulerType schedulerType) {
		this(exerciseId, minIndex, maxIndex, reversed, scale, enabled);
		this.schedulerType = schedulerType;
	}

	public int getId() {
		return exerciseId;
	}

	public int getMinIndex() {
		return minIndex;
	}
	
	public int getMaxIndex() {
		return maxIndex;
	}
	
	public boolean isReversed() {
		return reversed;
	}

	public float getScale() {
		return scale;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public SchedulerType getSchedulerType() {
		return schedulerType;
	}
}
