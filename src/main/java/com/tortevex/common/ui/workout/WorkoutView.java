package com.tortevex.common.ui.workout;

import com.tortevex.common.data.Exercise;

/**
 * Contract the workout presenter uses to drive the workout screen. Each call only updates the
 * display, and the implementing screen decides how.
 */
public interface WorkoutView {
	void setLoading(boolean loading);

	void showExerciseDetails(Exercise exercise);

	void showDialog();

	void showPauseMenu();

	void showRestScreen();

	void showCompletion();

	void finishWorkout();

	void setTotalSets(int totalSets);

	void showSetIndex(int index);

	void showElapsedTime(long elapsedTime);

	void setItemState(int index, boolean isDone);

	void showExercise(Exercise exercise);

	void showRepetitions(int repetitions);

	void setExerciseDone(Exercise exercise, boolean isBack);

	void showRestSeconds(int restSeconds);

	void showNextExercise(Exercise exercise);

	void showMusicControls();

	void showRoundsLeft(int roundsLeft);

	void showError();

	void showState(WorkoutPresenter.WorkoutState state);

	void showProgressBar();

	void hideProgressBar();

	void hideAll();

	void setSpeed(float speed);

	/**
	 * duration is the countdown length. upTo selects the direction the countdown runs in.
	 */
	void setCountdownVisible(int duration, boolean upTo);

	boolean isPaused();

	void stopAnimation();

	void showMessage(int key, String s);
}
