/*
 * Defines the operations a workout screen provides: timer states and progress, exercise display
 * and video, speech and sounds, exercise logging, an interstitial ad, a no-substitution dialog and
 * the final congratulations. Its one state type comes from WorkoutPresenter.
 */
package com.tortevex.common.ui.workout;

import com.tortevex.common.data.Exercise;

public interface WorkoutView {
	void setOverlayVisible(boolean visible);

	void logExerciseStarted(Exercise exercise);

	void playGoSound();

	void showPlayIcon();

	void showTimerPlaying();

	void showPauseIcon();

	void showTimerGetReady();

	void setProgressMax(int max);

	void setTimerDuration(int duration);

	void scheduleRestSound(long delay);

	void showCongratulations(int minutes, boolean ttsEnabled);

	void showExercise(Exercise exercise);

	void setTimerRemaining(int remaining);

	/**
	 * flush means the same as in speakText: pending speech is dropped instead of queued behind.
	 */
	void speakGetReadyFor(Exercise exercise, boolean flush);

	void playVideo(int resourceId);

	void logExerciseSkipped(Exercise exercise);

	void playRestSound();

	void startChargingAnimation(int duration);

	void showTimerPaused();

	void showState(WorkoutPresenter.WorkoutState state);

	void showTimerChangeSides();

	void cancelTimerAnimation();

	void cancelRestSound();

	void setVideoScaleX(float scaleX);

	/**
	 * textRes is a string resource. flush drops pending speech instead of queueing after it.
	 */
	void speakText(int textRes, boolean flush);

	boolean showInterstitialAd();

	void showNoSubstitutionDialog();

	void showProgress(int elapsedSeconds, String remainingTime);
}
