/*
 * One end-to-end test of the congratulations screen. A workout is started with WorkoutScreenTest's
 * helpers, ended from its menu, and CongratulationActivity is built from the intent that ending
 * starts. The test then checks the row stored in workout_records, the title, duration and calories
 * shown, the apps pager filled from a local AppsSite whose address is written to "site_url", how a
 * difficulty rating changes the set's skill and its next generated plan, and that speech stays
 * silent once the screen is destroyed. plan() builds a 20 minute workout and returns its exercise
 * ids, so two plans can be compared.
 */
package com.tortevex.common.ui.workout;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.tortevex.Singletons;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.common.data.ExerciseSlot;
import com.tortevex.common.database.AppDatabase;
import com.tortevex.common.util.AppPreferences;
import com.tortevex.exercises.ExerciseSetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

import site.AppsSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CongratulationScreenTest {

	private static List<Integer> plan(Context context, ExerciseSet set) {
		List<Integer> ids = new ArrayList<>();
		// 20 * 60 = 1200 seconds of workout for the given set.
		for (ExerciseSlot slot : ExerciseSetProvider.getInstance(context).generateWorkout(set, 20 * 60, false))
			ids.add(slot.getExercise().exerciseId);
		return ids;
	}

	private static String text(CongratulationActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void recordsTheWorkoutShowsItRatesTheDifficultyAndFillsTheApps() throws Exception {
		Singletons.reset();
		// Every video reports 600000 ms, so the workout's players prepare with a long clip.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		Context context = RuntimeEnvironment.getApplication();
		// The site is started and its url() stored under "site_url" before the screen opens, so
		// the pager loads its list from it.
		AppsSite site = AppsSite.start(0);
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("site_url", site.url()).commit();
		// a strength set for 5 minutes, ended from the menu after 45 s of exercise
		WorkoutActivity workout = WorkoutScreenTest.startWorkout(R.string.core_strength, 30);
		// 11 s is the default 10 s to get ready plus the 1 s timer charge; then 45 s of exercise
		// run.
		WorkoutScreenTest.idle(11_000 + 45_000);
		// Ending from the menu asks for confirmation, which the positive button gives.
		shadowOf(workout).clickMenuItem(R.id.end_workout);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The intent the workout started when it ended, carrying the set and the "tts_enabled"
		// flag.
		Intent intent = shadowOf(workout).getNextStartedActivity();
		ActivityController<CongratulationActivity> controller = Robolectric.buildActivity(CongratulationActivity.class, intent).setup();
		CongratulationActivity activity = controller.get();

		ViewPager pager = activity.findViewById(R.id.pager);
		// The cursor is opened once and requeried in the loop, because the record may not be
		// written yet.
		Cursor records = AppDatabase.getInstance(context).getReadableDatabase()
				.rawQuery("SELECT titleRes, duration FROM workout_records", null);
		// Waits up to 100 rounds of 50 ms (about 5 s) until both the pager adapter and the record
		// exist; the sleep gives real time to work done off the main looper.
		for (int i = 0; i < 100 && (pager.getAdapter() == null || records.getCount() == 0); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			records.requery();
		}
		// The site is stopped before the asserts, which could throw.
		site.stop();
		assertEquals(1, records.getCount());
		records.moveToFirst();
		// The set is stored by its resource name, and 45 s of exercise is recorded as 1 minute,
		// matching the "1 min" shown.
		assertEquals("core_strength 1", records.getString(0) + " " + records.getInt(1));
		records.close();
		assertEquals("Core strength", text(activity, R.id.set_title));
		assertEquals("1 min", text(activity, R.id.duration));
		// 70 kg (the default weight) x 0.14 x 1 min x the set's intensity 1
		assertEquals("9 kcal", text(activity, R.id.calories));
		// the site lists two other apps and this one, which is left out; then the social page
		assertEquals(3, pager.getAdapter().getCount());
		// The first page shows the first app from the site's list.
		assertEquals("Stretch Coach", ((TextView) pager.getChildAt(0).findViewById(R.id.title)).getText().toString());

		// "too easy" raises the set's skill by 2 and the next plan changes; a second rating starts
		// again from the skill the workout had
		ExerciseSet set = (ExerciseSet) intent.getSerializableExtra("exercise_set");
		List<Integer> before = plan(context, set);
		activity.findViewById(R.id.radio_1).performClick();
		// Too easy gives 7, so the skill at the time of the workout was 5.
		assertEquals(7, new AppPreferences(context).getSkill(set.getId()));
		assertNotEquals(before, plan(context, set));
		activity.findViewById(R.id.radio_5).performClick();
		// Very hard gives 3 = 5 - 2: the second rating starts again from 5, not from the 7 left by
		// the first.
		assertEquals(3, new AppPreferences(context).getSkill(set.getId()));

		// with voice guides the screen speaks, but not once the user has left it
		assertTrue(intent.getBooleanExtra("tts_enabled", false));
		// The latest speech engine is the one this screen created.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		controller.pause().stop().destroy();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// The engine reports ready only after destroy, and nothing is spoken.
		assertNull(shadowOf(tts).getLastSpokenText());
	}
}
