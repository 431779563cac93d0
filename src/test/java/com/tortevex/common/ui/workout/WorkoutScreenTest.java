package com.tortevex.common.ui.workout;

import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.tortevex.Singletons;
import com.tortevex.common.data.ExerciseSlot;
import com.tortevex.common.ui.time.TimePickerActivity;
import com.tortevex.common.ui.time.TimePickerScreenTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkoutScreenTest {
	private WorkoutActivity activity;
	private ArrayList<ExerciseSlot> slots;
	private TextToSpeech tts;

	@Before
	public void setUp() {
		Singletons.reset();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
	}

	/** Picks the minutes (a dial angle) for the set with this title and starts its workout. */
	static WorkoutActivity startWorkout(int titleRes, double degrees) {
		TimePickerActivity picker = TimePickerScreenTest.openPicker(titleRes);
		TimePickerScreenTest.pick(picker.findViewById(R.id.duration_picker), degrees);
		picker.findViewById(R.id.btn_start).performClick();
		return Robolectric.buildActivity(WorkoutActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Full body rolling for 1 minute: short slots, no rests, the first one two-sided. */
	private int start() {
		activity = startWorkout(R.string.full_body_rolling, 6);
		slots = activity.getIntent().getParcelableArrayListExtra("challenge_exercises");
		assertTrue(slots.get(0).getExercise().isTwoSided());
		tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return slots.get(0).getDuration();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void swipe(float dx) {
		View video = activity.findViewById(R.id.video);
		long t = SystemClock.uptimeMillis();
		video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200 + dx / 2, 50, 0));
		video.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200 + dx, 50, 0));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void countsDownRunsChangesSidesSkipsGoesBackPausesAndEnds() {
		int seconds = start();
		String first = slots.get(0).getExercise().getName(activity);
		assertEquals(first, text(R.id.title));
		assertEquals("Get ready", text(R.id.workout_state));
		assertTrue(shadowOf(tts).getSpokenTextList().contains("Get ready for " + first));

		// 10 s to get ready, then a 1 s charge of the timer, and the exercise runs
		idle(11_100);
		assertEquals("Go", shadowOf(tts).getLastSpokenText());
		assertEquals("Change sides halfway", text(R.id.workout_state));
		// a tap pauses the clock, the veil covers the video only, and the play button resumes
		activity.findViewById(R.id.timer).performClick();
		String paused = text(R.id.time);
		idle(3_000);
		assertEquals(paused, text(R.id.time));
		for (int id : new int[] {R.id.title, R.id.workout_state, R.id.timer, R.id.previous, R.id.play_pause, R.id.next, R.id.remaining})
			assertTrue(activity.findViewById(id).getGlobalVisibleRect(new Rect()));
		assertEquals(activity.findViewById(R.id.video).getHeight(), activity.findViewById(R.id.overlay).getHeight());
		activity.findViewById(R.id.play_pause).performClick();
		idle(seconds * 500);
		assertEquals("Change sides", text(R.id.workout_state));
		assertEquals("Change sides", shadowOf(tts).getLastSpokenText());

		// a swipe to the left swaps in a suggested exercise in the same place
		swipe(-150);
		String replacement = text(R.id.title);
		assertNotEquals(first, replacement);
		assertEquals("Get ready", text(R.id.workout_state));
		// get ready, charge, the slot's seconds (and 5 s to change sides): the next slot gets ready
		idle(11_000 + seconds * 1000 + 5_200);
		assertEquals(slots.get(1).getExercise().getName(activity), text(R.id.title));
		// a swipe to the right goes back to the previous slot
		swipe(150);
		assertEquals(replacement, text(R.id.title));

		// the rest of the slots run out, and the last one opens the congratulations
		idle(300_000);
		assertEquals(CongratulationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void beepGuidesPlayTheSoundsInsteadOfSpeaking() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("coach_type", "beep").commit();
		int seconds = start();
		java.lang.reflect.Field field = WorkoutFragment.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		SoundPool sounds = (SoundPool) field.get(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));

		idle(11_100);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sound_go));
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.sound_321rest));
		// three seconds before the end of the slot (its seconds and 5 s to change sides)
		idle(seconds * 1000 + 2_500);
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sound_321rest));
		assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());
	}
}
