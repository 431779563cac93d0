/*
 * Gives access to an exercise set: the exercise map, the sets with their item lists, the rest
 * exercise and whether the set is completed.
 */
package com.tortevex.common.data;

import android.util.SparseArray;

import java.util.List;

public interface ExerciseSetProvider {

    SparseArray<Exercise> getExerciseMap();

    int getReadyTimeMillis();

    Exercise getRestExercise();

    boolean isCompleted();

    List<ExerciseSet> getSets();

    /**
     * Returns the list of exercise items for the specified set.
     */
    List<ExerciseItem> getExerciseItems(ExerciseSet exerciseSet);

}
