/*
 * Tests of the duration dial screen, plus two static helpers the workout and settings tests reuse.
 * openPicker builds TimePickerActivity the way the dashboard opens it, with the matching set from
 * ExerciseSetProvider in "exercise_set"; pick taps the dial at a given angle. The main test sets
 * the minutes, opens the list preview from the action bar button, and starts the workout. It
 * checks that the preview and the workout get the same duration and slot list, and that the picker
 * then finishes.
 */
package com.tortevex.common.ui.time;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.tortevex.Singletons;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.common.data.ExerciseSlot;
import com.tortevex.common.ui.exercises.ExerciseListActivity;
import com.tortevex.common.ui.workout.WorkoutActivity;
import com.tortevex.core.ui.time.DurationPickerView;
import com.tortevex.exercises.ExerciseSetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimePickerScreenTest {

	@Before
	public void setUp() {
		// Clears shared singletons, including the provider that openPicker reads.
		Singletons.reset();
	}

	/** The picker as the dashboard opens it for the set with this title. */
	public static TimePickerActivity openPicker(int titleRes) {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, TimePickerActivity.class);
		// If no set has this title the intent gets no extra and the screen closes, as the last
		// test shows; if several match, the last one wins, because putExtra overwrites.
		for (ExerciseSet set : ExerciseSetProvider.getInstance(context).getSets())
			if (set.getTitleRes() == titleRes)
				intent.putExtra("exercise_set", set);
		return Robolectric.buildActivity(TimePickerActivity.class, intent).setup().get();
	}

	/** A finger put on the dial at this angle (clockwise from the top) and lifted. */
	public static void pick(DurationPickerView dial, double degrees) {
		// A radius of a third of the height keeps the touch inside the dial; at 0 degrees the
		// point is (w/2, h/2 - r), straight above the centre, and at 90 degrees (w/2 + r, h/2).
		float r = dial.getHeight() / 3f;
		float x = dial.getWidth() / 2f + r * (float) Math.sin(Math.toRadians(degrees));
		float y = dial.getHeight() / 2f - r * (float) Math.cos(Math.toRadians(degrees));
		// Down and up at the same point, 50 ms apart, make a tap rather than a drag.
		long t = SystemClock.uptimeMillis();
		dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void picksMinutesPreviewsTheListAndStarts() {
		TimePickerActivity activity = openPicker(R.string.core_strength);
		assertEquals("Core strength", activity.getSupportActionBar().getTitle());
		DurationPickerView dial = activity.findViewById(R.id.duration_picker);
		// A newly opened picker starts at 5 minutes.
		assertEquals(5, dial.getMinutes());

		// the top of the dial is 60 minutes, held as 0
		pick(dial, 0);
		assertEquals(0, dial.getMinutes());
		((Button) activity.getSupportActionBar().getCustomView()).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExerciseListActivity.class.getName(), preview.getComponent().getClassName());
		// The preview gets 60 minutes even though the dial holds 0.
		assertEquals(60, preview.getIntExtra("duration", 0));
		ArrayList<ExerciseSlot> listed = preview.getParcelableArrayListExtra("workout_exercises");
		int seconds = 0;
		for (ExerciseSlot slot : listed)
			seconds += slot.getDuration();
		// 60 minutes is 3600 s, and the generated slots may differ from that by up to 240 s.
		assertTrue("60 min gave " + seconds + " s", Math.abs(seconds - 3600) <= 240);

		activity.findViewById(R.id.btn_start).performClick();
		Intent start = shadowOf(activity).getNextStartedActivity();
		assertEquals(WorkoutActivity.class.getName(), start.getComponent().getClassName());
		assertEquals(60, start.getIntExtra("duration", 0));
		// The workout receives the previewed list itself under "challenge_exercises", the key
		// WorkoutScreenTest reads.
		assertEquals(listed, start.getParcelableArrayListExtra("challenge_exercises"));
		// Starting the workout closes the picker.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutASetTheScreenCloses() {
		// the device resumes no activity that finished while starting, so only create and start run
		TimePickerActivity activity = Robolectric.buildActivity(TimePickerActivity.class).create().start().get();
		// Opened without an "exercise_set" extra, the picker finishes at once.
		assertTrue(activity.isFinishing());
	}
}
