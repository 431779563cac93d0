package com.tortevex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The user's settings (the keys of xml/preferences) and the app's own records: launches and the
 * rating prompt, the promo card, the randomize switch, skill levels and challenge progress. All
 * live in the default shared preferences, which the settings screen writes.
 */
public class AppPreferences {

	/** The rating prompt comes on this launch, and again this many launches after a "no thanks". */
	private static final int LAUNCHES_BEFORE_RATING = 5;
	private static final int DEFAULT_SKILL = 5;
	private static final int MAX_SKILL = 10;
	/** Rest slots of the strength sets last this many seconds; no setting changes it. */
	private static final int REST_TIME = 20;
	private static final float DEFAULT_WEIGHT = 70;
	private static final float KG_PER_LB = 0.45359237f;

	private SharedPreferences preferences;

	public AppPreferences(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int getReadyTime(Context context) {
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("get_ready_time", "10"));
	}

	public static int getRestTime(Context context) {
		return REST_TIME;
	}

	/**
	 * Body weight in kg; an imperial weight is entered in lb.
	 */
	public static float getWeight(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String value = preferences.getString("weight", "");
		// the settings screen may leave the weight empty
		float weight = TextUtils.isEmpty(value) ? DEFAULT_WEIGHT : Float.parseFloat(value);
		return "imperial".equals(preferences.getString("units", "metric")) ? weight * KG_PER_LB : weight;
	}

	/**
	 * @return "voice" or "beep"
	 */
	public String getGuidesType() {
		return preferences.getString("coach_type", "voice");
	}

	public boolean isGoogleFitEnabled() {
		return preferences.getBoolean("google_fit", false);
	}

	public void trackLaunch() {
		preferences.edit().putInt("launch_count", preferences.getInt("launch_count", 0) + 1).apply();
	}

	public boolean shouldAskForRating() {
		return !preferences.getBoolean("rating_completed", false)
				&& preferences.getInt("launch_count", 0) >= preferences.getInt("rating_launch", LAUNCHES_BEFORE_RATING);
	}

	public void onRatingCompleted() {
		preferences.edit().putBoolean("rating_completed", true).apply();
	}

	public void onRatingDeclined() {
		preferences.edit().putInt("rating_launch", preferences.getInt("launch_count", 0) + LAUNCHES_BEFORE_RATING).apply();
	}

	public boolean shouldShowPromo() {
		return !preferences.getBoolean("promo_hidden", false);
	}

	public void hidePromo() {
		preferences.edit().putBoolean("promo_hidden", true).apply();
	}

	public boolean isRandomized() {
		return preferences.getBoolean("randomize", false);
	}

	public void setRandomize(boolean randomize) {
		preferences.edit().putBoolean("randomize", randomize).apply();
	}

	/**
	 * Skill level of a set, 0 to 10.
	 */
	public int getSkill(int setId) {
		return preferences.getInt("skill_" + setId, DEFAULT_SKILL);
	}

	public void setSkill(int setId, int skill) {
		preferences.edit().putInt("skill_" + setId, skill).apply();
	}

	/**
	 * Moves the set's skill by difficulty (positive when the workout was too easy), kept within
	 * 0 to 10, and returns the new level.
	 */
	public int adjustSkill(int setId, int difficulty) {
		int skill = Math.max(0, Math.min(MAX_SKILL, getSkill(setId) + difficulty));
		setSkill(setId, skill);
		return skill;
	}

	/**
	 * Completed days of a challenge.
	 */
	public int getChallengeProgress(int challengeId) {
		return preferences.getInt("challenge_progress_" + challengeId, 0);
	}

	public void setChallengeProgress(int challengeId, int days) {
		preferences.edit().putInt("challenge_progress_" + challengeId, days).apply();
	}

	public void onWorkoutCompleted() {
		preferences.edit().putInt("workouts_completed", preferences.getInt("workouts_completed", 0) + 1).apply();
	}
}
