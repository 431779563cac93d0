/*
 * Holds exercise-set metadata read by BaseExerciseRepository, which looks up the stored skill
 * level by getId and picks the planner by getSchedulerType.
 */
package com.tortevex.common.data;

import java.io.Serializable;

/**
 * One exercise set: id, title and image. Unless a longer constructor overrides them, intensity
 * is 1.0, the set is enabled and scheduling is PRIORITY.
 */
public class ExerciseSet implements Serializable {
	/**
	 * PRIORITY routes to CoachType.planWorkout and STRETCHING routes to planByMaxLevel.
	 */
	public enum SchedulerType {
		PRIORITY, STRETCHING
	}

	public int id;
	public int titleRes;
	public int imageRes;
	public boolean reversed;
	public float intensity = 1.0f;
	public boolean enabled = true;
	public SchedulerType schedulerType = SchedulerType.PRIORITY;

	public ExerciseSet(int id, int titleRes, int imageRes, boolean reversed) {
		this.id = id;
		this.titleRes = titleRes;
		this.imageRes = imageRes;
		this.reversed = reversed;
	}

	/**
	 * Chains to the shorter constructor, so a caller can set intensity and enablement while
	 * scheduling keeps its default.
	 */
	public ExerciseSet(int id, int titleRes, int imageRes, boolean reversed, float intensity, boolean enabled) {
		this(id, titleRes, imageRes, reversed);
		this.intensity = intensity;
		this.enabled = enabled;
	}

	/**
	 * Sets every field by chaining through both shorter constructors.
	 */
	public ExerciseSet(int id, int titleRes, int imageRes, boolean reversed, float intensity, boolean enabled, SchedulerType schedulerType) {
		this(id, titleRes, imageRes, reversed, intensity, enabled);
		this.schedulerType = schedulerType;
	}

	public int getId() {
		return id;
	}

	public int getTitleRes() {
		return titleRes;
	}
	
	public int getImageRes() {
		return imageRes;
	}
	
	public boolean isReversed() {
		return reversed;
	}

	public float getIntensity() {
		return intensity;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public SchedulerType getSchedulerType() {
		return schedulerType;
	}
}
