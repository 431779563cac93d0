/*
 * Serves as the shared base for exercise catalogues and turns a chosen exercise set into a timed
 * workout plan. The constructor fills the id-keyed exercise map from the subclass and keeps it for
 * the repository's life, and subclasses build priority-ranked item lists through addItem and
 * addExerciseSlotWithRange. generateWorkout reads the user's stored skill level for the set, keeps
 * only the items whose difficulty range covers it, and hands them to a CoachType planner chosen by
 * the set's scheduler type. Most other methods are overridable defaults.
 */
package com.tortevex.common.data;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.tortevex.common.util.AppPreferences;
import com.tortevex.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseExerciseRepository implements ExerciseSetProvider {
	
	private Context context;
	protected SparseArray<Exercise> exercises;
	private CoachType planner;
	private AppPreferences settings;
	
	/**
	 * createExercises runs inside this constructor, before subclass field initializers have run.
	 * Afterwards each exerciseId is overwritten with its SparseArray key, so equality and grouping
	 * follow the map keys.
	 */
	protected BaseExerciseRepository(Context context) {
		this.context = context;
		this.settings = new AppPreferences(this.context);
		this.planner = new CoachType();
		this.exercises = createExercises();
		for(int i = 0; i < this.exercises.size(); i++)
			this.exercises.valueAt(i).exerciseId = this.exercises.keyAt(i);
	}

	/**
	 * Maps a skill level to how many exercises run between rests in planWorkout. Levels 0–3 and
	 * 7–10 are listed; every other level, including 4–6 and out-of-range values, gets 5. Example:
	 * level 9 → 7.
	 */
	protected int getRestFrequency(int level) {
		int index;
		switch(level) {
		case 0:
			index = 2; break;
		case 1:
			index = 3; break;
		case 2:
		case 3:
			index = 4; break;
		case 7:
		case 8:
			index = 6; break;
		case 9:
			index = 7; break;
		case 10:
			index = 8; break;
		default:
			index = 5; break;
		}
		return index;
	}

	protected abstract SparseArray<Exercise> createExercises();

	/**
	 * Exercise ids that test mode puts first: one for the second set, one for the others.
	 */
	public abstract int getPrimaryExerciseId();

	public abstract int getSecondaryExerciseId();
	
	@Override
	public Exercise getRestExercise() {
		return null;
	}
	
	@Override
	public boolean isCompleted() {
		return false;
	}

	public List<Challenge> getChallenges() {
		return null;
	}

	public List<ChallengeDay> getChallengeItems(Challenge challenge, int level) {
		return null;
	}

	public String getWorkoutType() {
		return "circuit_training";
	}
	
	/**
	 * A maxDifficulty of 0 means no upper bound. Example: at level 9 an item with range 2..0 is
	 * kept and one with range 0..5 is dropped.
	 */
	protected List<ExerciseItem> getSlotsInRange(ExerciseSet exSet, int level) {
		List<ExerciseItem> slots = getExerciseItems(exSet);
		List<ExerciseItem> slotsInRange = new ArrayList<ExerciseItem>();
		for(ExerciseItem item : slots)
			if(level >= item.getMinDifficulty() && (level <= item.getMaxDifficulty() || item.getMaxDifficulty() == 0))
				slotsInRange.add(item);
		return slotsInRange;
	}
	
	public int getStartOffset() {
		return 0;
	}

	/**
	 * getReadyTimeMillis()/1000 recovers the ready time in seconds, e.g. 10 → 10000 → 10.
	 * planWorkout dereferences getRestExercise(), so PRIORITY sets need a subclass that returns
	 * non-null.
	 */
	public List<ExerciseSlot> generateWorkout(ExerciseSet exSet, int duration, boolean shuffle) {
		// The level is stored per set id and drives both the filtering and the rest frequency.
		int level = settings.getSkill(exSet.getId());
		List<ExerciseItem> slots = getSlotsInRange(exSet, level);
		List<ExerciseSlot> result = null;
		switch(exSet.getSchedulerType()) {
		case PRIORITY:
			result = planner.planWorkout(slots, duration, getReadyTimeMillis() / 1000, getRestExercise(), getRestFrequency(level), shuffle);
			break;
		case STRETCHING:
			result = planner.planByMaxLevel(slots, duration, getReadyTimeMillis() / 1000, shuffle);
			break;
		}
		return result;
	}
	
	@Override
	public SparseArray<Exercise> getExerciseMap() {
		return exercises;
	}
	
	@Override
	public int getReadyTimeMillis() {
		// The stored ready time is in seconds, and this converts it to milliseconds.
		return AppPreferences.getReadyTime(context) * 1000;
	}

	/**
	 * @return exercises grouped by category
	 */
	public Map<Integer, Set<Exercise>> getExercisesByCategory() {
		return AppUtils.groupExercisesByCategory(exercises);
	}

	public int getExtraRounds() {
		return 0;
	}

	public int getMinRounds() {
		return 1;
	}

	public boolean supportsChallenges() {
		return true;
	}

	/**
	 * The range 0..10 covers every level that getRestFrequency lists.
	 */
	protected void addItem(List<ExerciseItem> slots, int index, int priority) {
		addExerciseSlotWithRange(slots, index, priority, 0, 10);
	}

	protected void addExerciseSlotWithRange(List<ExerciseItem> slots, int index,
	                                        int priority, int minDifficulty, int maxDifficulty) {
		Exercise ex = exercises.get(index);
		// An unknown id is only logged, so the list can end up shorter than the number of calls.
		if (ex != null)
			slots.add(new ExerciseItem(ex, priority, minDifficulty, maxDifficulty));
		else
			Log.e("BaseExerciseRepository", "Exercise #" + index + " does not exist!");
	}
}
