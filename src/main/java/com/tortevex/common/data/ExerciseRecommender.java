/*
 * Builds a ranked list of replacement suggestions for one exercise of a workout, given the
 * exercise map, the item list and the workout's own exercise list. getSuggestions runs up
 * to three passes. The first pass uses exercises from the map that the workout does not use, and
 * the second uses the workout's own exercises; both keep only candidates whose category equals the
 * target's. The third pass uses any exercise from the item list. Each pass sorts its candidates by
 * descending intensity and skips the target and its two neighbours.
 */
package com.tortevex.common.data;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ExerciseRecommender {

    /**
     * Orders exercises by descending intensity, so an intensity of 8 sorts before 5. Equal
     * intensities compare as 0, and Collections.sort is stable, so ties keep their input order.
     */
    private static final Comparator<Exercise> scoreComparator = new Comparator<Exercise>() {

        @Override
        public int compare(Exercise e1, Exercise e2) {
            if (e1.getIntensity() < e2.getIntensity()) {
                return 1;
            } else if (e1.getIntensity() > e2.getIntensity()) {
                return -1;
            }

            return 0;
        }
    };

    public LinkedList<Exercise> getSuggestions(SparseArray<Exercise> exerciseMap, List<ExerciseItem> exerciseList,
                                               List<Exercise> workoutExercises, int index, int nSuggestions) {
        // index must lie within workoutExercises, or get throws IndexOutOfBoundsException.
        Exercise target = workoutExercises.get(index);
        // The neighbours are null at the ends of the list, so for index 0 only target and after
        // are excluded from the candidates.
        Exercise before = (index > 0) ? workoutExercises.get(index - 1) : null;
        Exercise after = (index < workoutExercises.size() - 1) ? workoutExercises.get(index + 1) : null;
        LinkedList<Exercise> suggestions = new LinkedList<>();

        // first add exercises that are not a part of the workout
        Set<Exercise> remainingUnused = findUnusedExercises(exerciseMap, workoutExercises);
        // The unused exercises are copied from a HashSet into a list, because sorting needs a
        // List. Their order before sorting is unspecified, so ties come out in an arbitrary order.
        ArrayList<Exercise> unusedList = new ArrayList<>(remainingUnused);
        Collections.sort(unusedList, scoreComparator);
        addCandidates(unusedList, suggestions, target, before, after, nSuggestions);

        // then add exercises of the same category from the workout itself, sorted by intensity
        if (suggestions.size() < nSuggestions) {
            // The second pass runs only when the first did not fill nSuggestions.
            ArrayList<Exercise> workoutList = new ArrayList<>(workoutExercises);
            Collections.sort(workoutList, scoreComparator);
            addCandidates(workoutList, suggestions, target, before, after, nSuggestions);
        }

        // finally, add exercises of any category from the item list, sorted by intensity
        if (suggestions.size() < nSuggestions) {
            // The third pass draws on the whole item list and applies no category filter.
            List<Exercise> remainingList = new ArrayList<>();
            for (ExerciseItem item : exerciseList) {
                remainingList.add(item.getExercise());
            }
            Collections.sort(remainingList, scoreComparator);
            for (Exercise exercise : remainingList) {
                // Exercises are excluded by reference identity (==), not by equals; one already
                // suggested by an earlier pass is not added again.
                if (exercise == target || exercise == before || exercise == after || suggestions.contains(exercise)) {
                    continue;
                }
                // Once nSuggestions entries exist, a candidate is still appended if its intensity
                // is not below the last entry's. The list is sorted in descending order, so only
                // ties pass this check, and ties can make the result longer than nSuggestions.
                if (suggestions.size() >= nSuggestions) {
                    if (exercise.getIntensity() < suggestions.peekLast().getIntensity()) {
                        continue;
                    }
                }
                suggestions.add(exercise);
            }
        }

        return suggestions;
    }

    /**
     * Returns every value in the map that does not occur in used. An empty map gives an empty set.
     */
    Set<Exercise> findUnusedExercises(SparseArray<Exercise> all, List<Exercise> used) {
        // Membership is tested through a HashSet, so it relies on Exercise's equals and hashCode
        // rather than on identity.
        Set<Exercise> usedSet = new HashSet<>(used);
        Set<Exercise> unused = new HashSet<>();
        // SparseArray is walked by position with valueAt, which visits every value regardless of
        // its key.
        for (int i = 0; i < all.size(); i++) {
            Exercise exercise = all.valueAt(i);
            if (usedSet.contains(exercise)) {
                continue;
            }
            unused.add(exercise);
        }
        return unused;
    }

    /**
     * Appends matching candidates to suggestions in place, in the order of candidates. Callers
     * pass an already sorted collection, so higher intensities are added first.
     */
    void addCandidates(Collection<Exercise> candidates, LinkedList<Exercise> suggestions, Exercise target, Exercise before, Exercise after, int n) {
        for (Exercise exercise : candidates) {
            // Only candidates in the target's category qualify in the first two passes.
            if (exercise.getCategory() != target.getCategory()) {
                continue;
            }

            if (exercise == target || exercise == before || exercise == after) {
                continue;
            }

            // With n = 3 and a last entry of intensity 5, a candidate of intensity 4 is skipped,
            // while one of intensity 5 is still appended as a fourth entry.
            if (suggestions.size() >= n) {
                if (exercise.getIntensity() < suggestions.peekLast().getIntensity()) {
                    continue;
                }
            }

            suggestions.add(exercise);
        }
    }

}
