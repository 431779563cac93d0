package com.tortevex;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.tortevex.common.database.AppDatabase;
import com.tortevex.exercises.ChallengeRepository;
import com.tortevex.exercises.ExerciseSetProvider;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives each test a new application: drop the app's singletons that hold the old one,
 * and hand the new one the device's store.
 */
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

	/** The device's store: binding the app's billing intent reaches this service. */
	public static void bindStore(IBinder service) {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "BillingService"), service);
	}
}
