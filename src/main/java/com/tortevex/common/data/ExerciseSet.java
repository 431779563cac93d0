package com.tortevex.common.data;

import java.io.Serializable;

/**
 * One exercise set: id, title and image. Unless a longer constructor overrides them, scale is 1.0,
 * the set is enabled and scheduling is PRIORITY.
 */
public class ExerciseSet implements Serializable {
	/**
	 * Decides whether generateWorkout uses planWorkout or planByMaxLevel.
	 */
	public enum SchedulerType {
		PRIORITY, STRETCHING
	}

	public int id;
	public int titleResId;
	public int imageResId;
	public boolean reversed;
	public float scale = 1.0f;
	public boolean enabled = true;
	public SchedulerType schedulerType = SchedulerType.PRIORITY;

	public ExerciseSet(int id, int titleResId, int imageResId, boolean reversed) {
		this.id = id;
		this.titleResId = titleResId;
		this.imageResId = imageResId;
		this.reversed = reversed;
	}

	public ExerciseSet(int id, int titleResId, int imageResId, boolean reversed, float scale, boolean enabled) {
		this(id, titleResId, imageResId, reversed);
		this.scale = scale;
		this.enabled = enabled;
	}

	public ExerciseSet(int id, int titleResId, int imageResId, boolean reversed, float scale, boolean enabled, SchedulerType schedulerType) {
		this(id, titleResId, imageResId, reversed, scale, enabled);
		this.schedulerType = schedulerType;
	}

	public int getId() {
		return id;
	}

	public int getTitleResId() {
		return titleResId;
	}
	
	public int getImageResId() {
		return imageResId;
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
