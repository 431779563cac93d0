/*
 * Holds one custom_workouts row; WorkoutRepository fills every field and recomputes exerciseCount
 * and cycleDuration on save.
 */
package com.tortevex.common.data;

import java.io.Serializable;

public class CustomWorkout implements Serializable {
	public long workoutId;
	public String title;
	public int exerciseDuration;
	public int restFrequency;
	public int restDuration;
	public int exerciseCount;
	public int cycleDuration;
}
