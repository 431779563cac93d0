package com.tortevex;

import com.tortevex.common.database.AppDatabase;
import com.tortevex.exercises.ChallengeRepository;
import com.tortevex.exercises.ExerciseSetProvider;

import java.lang.reflect.Field;

/** Robolectric gives each test a new application: drop the app's singletons that hold the old one. */
public final class Singletons {
	private Singletons() {
	}

	public static void reset() {
		try {
			for (Class<?> c : new Class<?>[]{ExerciseSetProvider.class, AppDatabase.class, ChallengeRepository.class}) {
				Field f = c.getDeclaredField("instance");
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
