/*
 * Tests workout building and storage against the real exercise provider and database under
 * Robolectric: generated workouts filling a requested number of seconds, where rests fall in round
 * sequences and plans, which exercises are suggested as replacements, and saving, loading and
 * deleting custom workouts. Each test starts from setUp, which clears the app's singletons before
 * asking for the provider, so the provider is built on that test's own application. The helpers
 * sum slot durations and build small exercises with a chosen id, category and length.
 */
package com.tortevex.common.data;

import android.content.Context;
import android.util.SparseArray;

import org.robolectric.RuntimeEnvironment;

import com.tortevex.Singletons;
import com.tortevex.common.database.AppDatabase;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.exercises.ExerciseSetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorkoutDataTest {
	private Context context;
	private ExerciseSetProvider provider;

	@Before
	public void setUp() {
		// Must run before getInstance; otherwise the provider cached by an earlier test, holding
		// that test's application, would be returned.
		Singletons.reset();
		context = RuntimeEnvironment.getApplication();
		provider = ExerciseSetProvider.getInstance(context);
	}

	/**
	 * Total seconds of a workout, the sum of every slot's duration; 0 for an empty list.
	 */
	private static int seconds(List<ExerciseSlot> slots) {
		int sum = 0;
		for (ExerciseSlot slot : slots)
			sum += slot.getDuration();
		return sum;
	}

	@Test
	public void rollingSetFillsTheMinutesExactly() {
		// Index 0 of the provider's sets is taken as the rolling set, so this test depends on the
		// provider's set order.
		ExerciseSet rolling = provider.getSets().get(0);
		List<ExerciseSlot> slots = provider.generateWorkout(rolling, 20 * 60, false);
		// Exact equality: 20 minutes must give exactly 1200 s, with no tolerance, unlike the
		// strength test below.
		assertEquals(20 * 60, seconds(slots));
		// every rolling slot carries the get-ready time of the settings (10 s by default)
		assertEquals(10, slots.get(0).getReadyTime());
	}

	@Test
	public void strengthSetFillsTheMinutesWithRestsByItsSkillLevel() {
		ExerciseSet strength = provider.getSets().get(3);
		// The skill is stored before generation so that generateWorkout, which receives no skill
		// argument, picks it up from the preferences.
		new AppPreferences(context).setSkill(strength.getId(), 2);
		for (int minutes : new int[]{10, 30, 60}) {
			List<ExerciseSlot> slots = provider.generateWorkout(strength, minutes * 60, false);
			// The allowed error is 30 s plus 3 s per minute: 10 min may be 600 ± 60 s, 30 min 1800
			// ± 120 s, 60 min 3600 ± 210 s.
			assertTrue(minutes + " min gave " + seconds(slots), Math.abs(seconds(slots) - minutes * 60) <= 30 + minutes * 3);
			// skill 2 rests after every 4 exercises
			int sinceRest = 0, rests = 0;
			for (ExerciseSlot slot : slots) {
				if (slot.getExercise().isRest()) {
					// A rest passes only after exactly four exercises, so a rest in first place or
					// two rests in a row would fail here.
					assertEquals(4, sinceRest);
					sinceRest = 0;
					rests++;
				} else {
					sinceRest++;
				}
			}
			// At least one rest per three minutes: 3 rests for 10 min, 10 for 30 min, 20 for 60
			// min.
			assertTrue(rests >= minutes / 3);
		}
	}

	@Test
	public void roundSequenceRestsAfterEveryRestFrequencyExercises() {
		SparseArray<Exercise> map = provider.getExerciseMap();
		List<Exercise> three = Arrays.asList(map.get(2), map.get(3), map.get(4));
		Exercise rest = provider.getRestExercise();
		List<ExerciseSlot> slots = new CoachType().buildRoundSequence(three, rest, 30, 2, 20, 150, 10);
		// The three exercises cycle in order with a 20 s rest after each pair, and the list ends
		// on an exercise, with no trailing rest.
		Exercise[] expected = {map.get(2), map.get(3), rest, map.get(4), map.get(2), rest, map.get(3)};
		assertEquals(expected.length, slots.size());
		for (int i = 0; i < expected.length; i++) {
			// Compared by identity: the slots must hold the very Exercise objects from the map and
			// the provider's rest, not equal copies.
			assertTrue("slot " + i, expected[i] == slots.get(i).getExercise());
			assertEquals(expected[i] == rest ? 20 : 30, slots.get(i).getDuration());
		}
	}

	@Test
	public void suggestionsSkipTheExerciseAndItsNeighbours() {
		ExerciseSet set = provider.getSets().get(4);
		List<ExerciseItem> items = provider.getExerciseItems(set);
		List<ExerciseSlot> workout = provider.generateWorkout(set, 10 * 60, false);
		List<Exercise> exercises = new java.util.ArrayList<>();
		for (ExerciseSlot slot : workout)
			exercises.add(slot.getExercise());
		int index = 1;
		List<Exercise> suggestions = new ExerciseRecommender().getSuggestions(provider.getExerciseMap(), items, exercises, index, 3);
		assertTrue(suggestions.size() >= 3);
		for (Exercise ex : suggestions) {
			// The exercise at index 1 and its neighbours at 0 and 2 are all excluded.
			assertFalse(ex == exercises.get(0) || ex == exercises.get(1) || ex == exercises.get(2));
		}
		// The first suggestion shares the category of the exercise being replaced.
		assertEquals(exercises.get(index).getCategory(), suggestions.get(0).getCategory());

		// the last pass, over the whole item list, adds none that an earlier pass suggested
		Exercise target = item(1, 1, 5).getExercise(), unused = item(2, 1, 5).getExercise();
		List<Exercise> workoutOf = Arrays.asList(target, item(3, 2, 5).getExercise(), item(4, 2, 5).getExercise());
		SparseArray<Exercise> map = new SparseArray<>();
		for (Exercise ex : Arrays.asList(target, unused, workoutOf.get(1), workoutOf.get(2)))
			map.put(ex.exerciseId, ex);
		List<ExerciseItem> all = Arrays.asList(new ExerciseItem(target, 1, 0, 0), new ExerciseItem(unused, 1, 0, 0),
				new ExerciseItem(workoutOf.get(1), 1, 0, 0), new ExerciseItem(workoutOf.get(2), 1, 0, 0));
		// With index 0, target and its neighbour id 3 are excluded; unused comes first as it
		// shares target's category, and id 4 at index 2, not a neighbour, is still suggested.
		assertEquals(Arrays.asList(unused, workoutOf.get(2)), new ExerciseRecommender().getSuggestions(map, all, workoutOf, 0, 5));
	}

	/** An exercise of this id and category lasting this many seconds, at priority = id. */
	private static ExerciseItem item(int id, int category, int seconds) {
		Exercise ex = new Exercise(0, 0, 0, category, 0, seconds, true, 1);
		ex.exerciseId = id;
		return new ExerciseItem(ex, id, 0, 0);
	}

	@Test
	public void planWorkoutRepeatsOnlyTheFullPassesThatFitBesideTheRests() {
		// ten exercises of 29 s, 290 s in all, for 600 s with a 20 s rest after every two
		List<ExerciseItem> items = new java.util.ArrayList<>();
		for (int id = 1; id <= 10; id++)
			items.add(item(id, 1, 29));
		Exercise rest = new Exercise(0, 0, 20, true);
		List<ExerciseSlot> slots = new CoachType().planWorkout(items, 600, 10, rest, 2, false);
		// 7 rests leave 460 s: one full pass, then levels and a last pick that may overshoot
		assertTrue(seconds(slots) + " s", seconds(slots) >= 600 - 29 && seconds(slots) <= 600 + 29);
	}

	@Test
	public void repositorySavesListsLoadsInOrderAndDeletes() {
		WorkoutRepository repository = new WorkoutRepository(AppDatabase.getInstance(context), provider);
		SparseArray<Exercise> map = provider.getExerciseMap();
		CustomWorkout workout = new CustomWorkout();
		workout.title = "Mine";
		workout.exerciseDuration = 30;
		workout.restFrequency = 3;
		workout.restDuration = 20;
		// Saved in the order 10, 3, 7, 20, not sorted by id; the load below must return that same
		// order.
		repository.saveWorkout(workout, Arrays.asList(map.get(10), map.get(3), map.get(7), map.get(20)));

		List<CustomWorkout> all = repository.getAllWorkouts();
		assertEquals(1, all.size());
		assertEquals("Mine", all.get(0).title);
		assertEquals(4, all.get(0).exerciseCount);
		// With a rest after every 3 exercises, four 30 s exercises get one 20 s rest: 4 × 30 + 20
		// = 140.
		assertEquals(4 * 30 + 20, all.get(0).cycleDuration);
		assertEquals(Arrays.asList(map.get(10), map.get(3), map.get(7), map.get(20)), repository.getWorkoutExercises(workout.workoutId));

		// Saving the same workout object again replaces its exercise list rather than adding a
		// second workout, as the count of 1 below checks.
		repository.saveWorkout(workout, Arrays.asList(map.get(7), map.get(10)));
		assertEquals(Arrays.asList(map.get(7), map.get(10)), repository.getWorkoutExercises(workout.workoutId));
		assertEquals(1, repository.getAllWorkouts().size());

		repository.deleteWorkout(workout.workoutId);
		assertTrue(repository.getAllWorkouts().isEmpty());
		// Deleting the workout also leaves no exercises stored under its id.
		assertTrue(repository.getWorkoutExercises(workout.workoutId).isEmpty());
	}
}
