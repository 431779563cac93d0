package com.tortevex.common.ui.exercises;

import android.support.v4.app.Fragment;

import com.tortevex.common.ui.SingleFragmentActivity;

/**
 * Hosts the preview of a generated workout: an ExerciseListFragment with the "exercise_set",
 * "duration" and "workout_exercises" extras of the time picker.
 */
public class ExerciseListActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new ExerciseListFragment();
    }

    /**
     * The fragment shows Up; it goes back to the time picker that opened the preview.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
