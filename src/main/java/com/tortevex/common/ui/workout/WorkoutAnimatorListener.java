package com.tortevex.common.ui.workout;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener of the workout screen's timer animation; callers override only the callbacks
 * they need.
 */
public class WorkoutAnimatorListener extends AnimatorListenerAdapter {
}
