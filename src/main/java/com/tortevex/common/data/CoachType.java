/*
 * Turns priority-ranked exercise items into timed ExerciseSlot sequences, and since the class
 * holds no state, each call works only on its arguments. planWorkout repeats the whole pool as
 * often as it fits, adds whole priority levels that still fit, and fills the rest with a random
 * pick from the next level. It then optionally shuffles and inserts rest entries. planByMaxLevel
 * keeps the levels that fit and stretches or shrinks each duration so the total matches the
 * workout, and buildRoundSequence cycles a fixed list with a rest after each group.
 */
package com.tortevex.common.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoachType {

	/**
	 * Estimates rounds of restFrequency exercises plus one rest, and drops the last round when the
	 * leftover time holds fewer than minExercises exercises. Example: 600, 30, 5, 2, 30 → round
	 * 180, 3 rounds, and the remainder of 60 holds 2 exercises, so 3 rounds stay.
	 */
	int calcRoundCount(int workoutDuration, int exerciseDuration,
			int restFrequency, int minExercises, int restDuration) {
		int roundDuration = restFrequency * exerciseDuration + restDuration;
		int roundCount = workoutDuration / roundDuration;
		int remainder = workoutDuration % roundDuration;
		if(remainder / exerciseDuration < minExercises)
			roundCount--;
		return roundCount;
	}

	private int getMaxLevel(List<ExerciseItem> slots) {
		int maxLevel = 0;
		for(ExerciseItem slot : slots)
			if(slot.getPriority() > maxLevel)
				maxLevel = slot.getPriority();
		return maxLevel;
	}
	
	/**
	 * Sums getDuration() as the duration of every slot with priority ≤ maxLevel.
	 */
	int sumDurationUpTo(List<ExerciseItem> slots, int maxLevel) {
		int sum = 0;
		for(ExerciseItem slot : slots)
			if(slot.getPriority() <= maxLevel)
				sum += slot.getExercise().getDuration();
		return sum;
	}

	/**
	 * Returns the highest priority level whose cumulative duration fits, 0 if level 1 alone is too
	 * long, or maxLevel if everything fits. Example: sums of 60, 120 and 200 for levels 1–3 with
	 * duration 130 → 2.
	 */
	int findLevelIndex(List<ExerciseItem> slots, int duration, int maxLevel) {
		int level = 0;
		int levelSum = 0;
		while(levelSum <= duration && level <= maxLevel)
			levelSum = sumDurationUpTo(slots, ++level);
		return level - 1;
	}

	void collectUpToLevel(List<ExerciseItem> slots, int maxLevel, List<Exercise> entries) {
		for(ExerciseItem slot : slots) {
			if(slot.getPriority() <= maxLevel) {
				Exercise ex = slot.getExercise();
				entries.add(ex);
			}
		}
	}

	/**
	 * Returns shuffled indices of the items at exactly this level, taken until maxDuration is used
	 * up; the last one taken may overshoot it.
	 */
	private List<Integer> pickRandomSlots(List<ExerciseItem> slots, int level,
	                                      int maxDuration) {
		List<Integer> indices = new ArrayList<Integer>();
		for(int i = 0; i < slots.size(); i++)
			if(slots.get(i).getPriority() == level)
				indices.add(i);
		Collections.shuffle(indices);
		ArrayList<Integer> chosenIndices = new ArrayList<Integer>();
		while(maxDuration > 0 && indices.size() > 0) {
			int index = indices.get(0);
			indices.remove(0);
			chosenIndices.add(index);
			maxDuration -= slots.get(index).getExercise().getDuration();
		}

		return chosenIndices;
	}
	
	/**
	 * Inserts a rest before every restFrequency-th original entry, at most roundCount times, and
	 * adding inserted offsets the index for earlier insertions. Example: seven entries at
	 * frequency 3 → e0 e1 e2 R e3 e4 e5 R e6.
	 */
	void insertRestExercises(List<Exercise> results, int restFrequency, 
			int minExercisesPerRound, Exercise restExer, int roundCount) {
		int size = results.size();
		int inserted = 0;
		for(int i = 0; i < size; i++)
			if(i % restFrequency == 0 && i > 0 && inserted < roundCount)
				results.add(i + (inserted++), restExer);
	}

	public List<ExerciseSlot> planWorkout(List<ExerciseItem> slots,
	                                      int workoutDuration, int readyTime, Exercise restExer,
	                                      int restFrequency, boolean shuffle) {
		int exerciseDuration = 30;
		int minExercisesPerRound = restFrequency <= 2 ? 1 : 2;
		int roundCount = calcRoundCount(workoutDuration, exerciseDuration,
				restFrequency, minExercisesPerRound, restExer.getDuration());
		// This is the time left for exercises once the planned rests are removed; the fixed 30
		// above only feeds the round estimate.
		int duration = workoutDuration - (roundCount * restExer.getDuration());
		// Must be positive, since it divides duration below.
		int maxDuration = sumDurationUpTo(slots, Integer.MAX_VALUE);
		List<Exercise> results = new ArrayList<Exercise>();
		// Example: 500 seconds left and a 200-second pool → two full copies, with 100 left.
		int levelRepeats = duration / maxDuration;
		for(int i = 0; i < levelRepeats; i++) {
			collectUpToLevel(slots, Integer.MAX_VALUE, results);
			duration -= maxDuration;
		}
		int maxLevel = getMaxLevel(slots);
		int maxLevelIndex = findLevelIndex(slots, duration, maxLevel);
		int durationOffset = sumDurationUpTo(slots, maxLevelIndex);
		duration -= durationOffset;
		int pickLevel = maxLevelIndex + 1;
		List<Integer> pickSlots = pickRandomSlots(slots, pickLevel, duration);
		for(int i = 0; i < slots.size(); i++) {
			ExerciseItem slot = slots.get(i);
			if(slot.getPriority() <= maxLevelIndex)
				results.add(slot.getExercise());
			else if(slot.getPriority() == pickLevel && duration > 0) {
				if(pickSlots.contains(i)) {
					results.add(slot.getExercise());
					duration -= slot.getExercise().getDuration();
				}
			}
		}

		if(shuffle)
			Collections.shuffle(results);
		insertRestExercises(results, restFrequency, minExercisesPerRound, restExer, roundCount);
		List<ExerciseSlot> exerciseSlots = new ArrayList<ExerciseSlot>();
		for(Exercise ex: results)
			exerciseSlots.add(new ExerciseSlot(ex, ex.getDuration(), ex.isRest() ? 0 : readyTime));
		return exerciseSlots;
	}

	public List<ExerciseSlot> planByMaxLevel(List<ExerciseItem> exerciseItems, int workoutDuration, int readyTime, boolean shuffle) {
		List<ExerciseSlot> slots = new ArrayList<>();
		// At least level 1 is kept even when its items alone exceed the workout; timeLeft is then
		// negative and the durations shrink.
		int maxLevel = Math.max(1, findLevelIndex(exerciseItems, workoutDuration, getMaxLevel(exerciseItems)));
		int maxLevelDuration = sumDurationUpTo(exerciseItems, maxLevel);
		for(ExerciseItem item : exerciseItems)
			if(item.getPriority() <= maxLevel) {
				Exercise ex = item.getExercise();
				slots.add(new ExerciseSlot(ex, ex.getDuration(), readyTime));
			}

		int timeLeft = workoutDuration - maxLevelDuration;
		int linearDuration = maxLevelDuration;
		for(ExerciseSlot slot : slots) {
			// Spreads the leftover time in proportion to each slot's duration. Example: total 100,
			// workout 150, duration 40 gives +20 → 60.
			int timeExtension = (int) ((float) slot.getDuration() / maxLevelDuration * timeLeft);
			slot.setDuration(slot.getDuration() + timeExtension);
			linearDuration += timeExtension;
		}

		// fix rounding errors
		for(ExerciseSlot slot : slots) {
			// One pass moves each slot by at most a second, so an error larger than the slot count
			// stays.
			if(linearDuration > workoutDuration) {
				slot.setDuration(slot.getDuration() - 1);
				linearDuration--;
			} else if(linearDuration < workoutDuration) {
				slot.setDuration(slot.getDuration() + 1);
				linearDuration++;
			}
		}

		if(shuffle)
			Collections.shuffle(slots);
		return slots;
	}

	/*
	 * Cycles through the exercises until the workout duration is filled, adding a rest after every restFrequency exercises
	 */
	public List<ExerciseSlot> buildRoundSequence(List<Exercise> exerciseList,
	                                             Exercise restExer, int exerciseDuration, int restFrequency,
	                                             int restDuration, int workoutDuration, int readyTime)  {
		List<ExerciseSlot> sequence = new ArrayList<ExerciseSlot>();
		// if rest frequency is 0, just iterate through the exercise sequence without rests
		int sum = 0, restCount = 0, i = 0;
		while(sum < workoutDuration) {
			// A rest precedes an exercise whenever restCount has wrapped to 0, but never at the
			// start. The last entry is added whole, so sum may pass workoutDuration.
			if(restCount == 0 && restFrequency > 0 && sum > 0) { // take rounds into account
				ExerciseSlot slot = new ExerciseSlot(restExer, restDuration, 0);
				sequence.add(slot);
				sum += restDuration;
			}
			Exercise ex = exerciseList.get(i);
			ExerciseSlot slot = new ExerciseSlot(ex, exerciseDuration, readyTime);
			sequence.add(slot);
			sum += exerciseDuration;
			if(restFrequency > 0) {
				restCount++;
				restCount %= restFrequency;
			}
			i++;
			i %= exerciseList.size();
		}
		return sequence;
	}

}
