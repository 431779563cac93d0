package com.tortevex.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: finished workouts (workout_records) and the custom workouts with their
 * ordered exercises. A single shared helper, so every screen sees the same connection.
 */
public class AppDatabase extends SQLiteOpenHelper {

	private static AppDatabase instance;

	private AppDatabase(Context context) {
		super(context, "app.db", null, 1);
	}

	public static synchronized AppDatabase getInstance(Context context) {
		if (instance == null)
			instance = new AppDatabase(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE workout_records (_id INTEGER PRIMARY KEY AUTOINCREMENT, datetime INTEGER, "
				+ "titleRes TEXT, title TEXT, imageRes TEXT, duration INTEGER, calories INTEGER)");
		db.execSQL("CREATE TABLE custom_workouts (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
				+ "exercise_duration INTEGER, rest_frequency INTEGER, rest_duration INTEGER, "
				+ "exercise_count INTEGER, cycle_duration INTEGER)");
		db.execSQL("CREATE TABLE custom_workout_exercises (workout_id INTEGER, exercise_id INTEGER, position INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
