package com.tortevex.common.ui.workout;

import android.content.Context;

import com.tortevex.Singletons;
import com.tortevex.common.data.CoachType;
import com.tortevex.common.data.Exercise;
import com.tortevex.common.data.ExerciseRecommender;
import com.tortevex.common.data.ExerciseSlot;
import com.tortevex.common.data.WorkoutRepository;
import com.tortevex.common.database.AppDatabase;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.exercises.ExerciseSetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The presenter's rules, seen through a view that only notes the last arguments of each call. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutPresenterTest {
	private final Map<String, Object[]> last = new HashMap<>();
	private WorkoutPresenter presenter;
	private Exercise twoSided;

	@Before
	public void setUp() {
		Singletons.reset();
		Context context = RuntimeEnvironment.getApplication();
		ExerciseSetProvider provider = ExerciseSetProvider.getInstance(context);
		presenter = new WorkoutPresenter(provider, new WorkoutRepository(AppDatabase.getInstance(context), provider),
				new CoachType(), new ExerciseRecommender(), new AppPreferences(context));
		// a two-sided exercise of 20 s after 10 s to get ready, then a rest of 20 s
		twoSided = provider.getExerciseMap().get(63);
		presenter.setExerciseSet(provider.getSets().get(0), 1, new ArrayList<>(Arrays.asList(
				new ExerciseSlot(twoSided, 20, 10), new ExerciseSlot(provider.getRestExercise(), 20, 0))));
		presenter.attachView((WorkoutView) Proxy.newProxyInstance(WorkoutView.class.getClassLoader(),
				new Class<?>[]{WorkoutView.class}, (proxy, method, args) -> {
					last.put(method.getName(), args);
					return method.getReturnType() == boolean.class ? false : null;
				}));
	}

	private Object arg(String method, int index) {
		return last.get(method)[index];
	}

	/** Gets ready, then starts the exercise as the screen does when its charging animation ends. */
	private void runFirstSlotFor(long millis) {
		assertEquals("1:00", arg("showProgress", 1));
		WorkoutScreenTest.idle(10_000);
		presenter.prepareExercise();
		WorkoutScreenTest.idle(millis);
	}

	@Test
	public void changesSidesAtHalfTheSlotAndShowsTheTimeLeft() {
		runFirstSlotFor(9_900);
		assertEquals(WorkoutPresenter.WorkoutState.EXERCISE, arg("showState", 0));
		WorkoutScreenTest.idle(200);
		assertEquals(WorkoutPresenter.WorkoutState.CHANGE_SIDES, arg("showState", 0));
		WorkoutScreenTest.idle(5_000);
		assertEquals(WorkoutPresenter.WorkoutState.EXERCISE, arg("showState", 0));
		// the slot ends after its 20 s and 5 s to change sides, which do not count: 40 s are left
		WorkoutScreenTest.idle(10_000);
		assertEquals(20, arg("showProgress", 0));
		assertEquals("0:40", arg("showProgress", 1));
		assertEquals(0, presenter.getElapsedMinutes());
	}

	@Test
	public void rewindOnARestGoesBackAndNextOnTheLastSlotFinishes() {
		runFirstSlotFor(25_100);
		assertTrue(((Exercise) arg("showExercise", 0)).isRest());
		presenter.rewind();
		assertEquals(twoSided, arg("showExercise", 0));
		assertEquals(WorkoutPresenter.WorkoutState.GET_READY, arg("showState", 0));

		runFirstSlotFor(25_100);
		last.remove("showInterstitialAd");
		presenter.next();
		// showInterstitialAd is where the screen shows the ad or the congratulations
		assertTrue(last.containsKey("showInterstitialAd"));
		assertEquals(1, presenter.getElapsedMinutes());
	}
}
