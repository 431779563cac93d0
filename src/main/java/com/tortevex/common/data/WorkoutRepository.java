/*
 * Stores custom workouts in SQLite, with one row per workout in custom_workouts and one row per
 * exercise, with its position, in custom_workout_exercises; workout_id links the two tables. Reads
 * turn the stored exercise ids back into Exercise objects through the provider's exercise map.
 * saveWorkout first derives the count and total duration, then writes the workout row and replaces
 * its exercise rows in one transaction. deleteWorkout removes both kinds of row in one
 * transaction.
 */
package com.tortevex.common.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.tortevex.common.database.AppDatabase;
import com.tortevex.exercises.ExerciseSetProvider;

import java.util.ArrayList;
import java.util.List;

public class WorkoutRepository {
    private AppDatabase databaseHelper;
    private ExerciseSetProvider exerciseProvider;

    public WorkoutRepository(AppDatabase databaseHelper, ExerciseSetProvider exerciseProvider) {
        this.databaseHelper = databaseHelper;
        this.exerciseProvider = exerciseProvider;
    }

    public List<CustomWorkout> getAllWorkouts() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // Fetches all columns, ordered by title.
        Cursor cursor = db.query(false, "custom_workouts", null, null, null, null, null,
                "title", null);
        List<CustomWorkout> workouts = new ArrayList<>();
        while (cursor.moveToNext()) {
            CustomWorkout workout = new CustomWorkout();
            workout.workoutId = cursor.getLong(cursor.getColumnIndex("_id"));
            workout.title = cursor.getString(cursor.getColumnIndex("title"));
            workout.exerciseDuration = cursor.getInt(cursor.getColumnIndex("exercise_duration"));
            workout.restFrequency = cursor.getInt(cursor.getColumnIndex("rest_frequency"));
            workout.restDuration = cursor.getInt(cursor.getColumnIndex("rest_duration"));
            workout.exerciseCount = cursor.getInt(cursor.getColumnIndex("exercise_count"));
            workout.cycleDuration = cursor.getInt(cursor.getColumnIndex("cycle_duration"));
            workouts.add(workout);
        }
        cursor.close();
        return workouts;
    }

    public void deleteWorkout(long workoutId) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Both deletes commit together; if either throws, endTransaction runs without the success
        // mark and neither takes effect.
        db.beginTransaction();
        try {
            db.delete("custom_workouts", "_id = ?",
                    new String[]{String.valueOf(workoutId)});
            db.delete("custom_workout_exercises", "workout_id = ?",
                    new String[]{String.valueOf(workoutId)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<Exercise> getWorkoutExercises(long workoutId) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // Ordering by position returns the exercises in the order they were saved.
        Cursor cursor = db.query(false, "custom_workout_exercises",
                null, "workout_id = ?", new String[]{String.valueOf(workoutId)},
                null, null, "position", null);
        SparseArray<Exercise> allExercises = exerciseProvider.getExerciseMap();
        List<Exercise> exercises = new ArrayList<>();
        while (cursor.moveToNext()) {
            int exerciseId = cursor.getInt(cursor.getColumnIndex("exercise_id"));
            Exercise ex = allExercises.get(exerciseId);
            // Ids no longer in the map are skipped, so the list can be shorter than the stored
            // rows.
            if (ex != null)
                exercises.add(ex);
        }
        cursor.close();
        return exercises;
    }

    public void saveWorkout(CustomWorkout workout, List<Exercise> exercises) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Runs before the writes so the derived count and duration go into the upsert.
        computeWorkoutDuration(workout, exercises);
        db.beginTransaction();
        try {
            // The workout row comes first because an insert assigns the workoutId that the
            // exercise rows need.
            upsertWorkout(db, workout);
            insertWorkoutExercises(db, workout.workoutId, exercises);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void upsertWorkout(SQLiteDatabase db, CustomWorkout workout) {
        ContentValues values = new ContentValues();
        values.put("title", workout.title);
        values.put("exercise_duration", workout.exerciseDuration);
        values.put("rest_frequency", workout.restFrequency);
        values.put("rest_duration", workout.restDuration);
        values.put("exercise_count", workout.exerciseCount);
        values.put("cycle_duration", workout.cycleDuration);
        // A positive id updates the existing row. Otherwise the new row id is stored back in the
        // workout, or -1 if the insert fails.
        if (workout.workoutId > 0)
            db.update("custom_workouts", values, "_id = ?",
                    new String[]{String.valueOf(workout.workoutId)});
        else
            workout.workoutId = db.insert("custom_workouts", null, values);
    }

    private void insertWorkoutExercises(SQLiteDatabase db, long workoutId, List<Exercise> exercises) {
        // Replaces the whole list: the old rows go, and positions are rewritten as 0..n-1 in list
        // order.
        db.delete("custom_workout_exercises",
                "workout_id = ?",
                new String[]{String.valueOf(workoutId)});
        // One ContentValues is reused, and each pass overwrites the same three keys.
        ContentValues values = new ContentValues();
        for (int i = 0; i < exercises.size(); i++) {
            Exercise exercise = exercises.get(i);
            values.put("workout_id", workoutId);
            values.put("exercise_id", exercise.exerciseId);
            values.put("position", i);
            db.insert("custom_workout_exercises", null, values);
        }
    }

    /**
     * Rests fall only between exercises, (n-1)/restFrequency of them. Example: 7 exercises of 30 s
     * at frequency 3 with rest 15 → 210 + 2×15 = 240. An empty list gives a count of 0 and a
     * duration of 0.
     */
    public void computeWorkoutDuration(CustomWorkout workout, List<Exercise> exercises) {
        int duration = 0;

        workout.exerciseCount = exercises.size();
        duration += workout.exerciseDuration * exercises.size();

        if (workout.restFrequency > 0 && exercises.size() > 0) {
            int restCount = (exercises.size() - 1) / workout.restFrequency;
            duration += workout.restDuration * restCount;
        }

        workout.cycleDuration = duration;
    }
}
