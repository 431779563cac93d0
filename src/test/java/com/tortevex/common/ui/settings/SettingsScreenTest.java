/*
 * Robolectric tests of the settings screen, reached as a user would reach it: MainActivity is
 * launched, the drawer is opened and its settings item chosen, and the SettingsFragment is then
 * taken from R.id.content. row() finds a preference's list position by its key, scrolls to it so a
 * view holder is bound, and the other helpers read its summary, tap it and work through the dialog
 * that opens. idle() here moves the looper clock forward by 100 ms, so short delayed UI work also
 * completes. The last test starts a workout through TimePickerScreenTest's helpers to check that
 * settings carry over to it.
 */
package com.tortevex.common.ui.settings;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.tortevex.Singletons;
import com.tortevex.common.ui.sets.MainActivity;
import com.tortevex.common.ui.time.TimePickerActivity;
import com.tortevex.common.ui.time.TimePickerScreenTest;
import com.tortevex.common.ui.workout.WorkoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	/**
	 * The main screen launched in setUp; it holds the settings fragment.
	 */
	private MainActivity activity;
	/**
	 * The settings fragment found after navigation; every row helper reads its list.
	 */
	private SettingsFragment fragment;

	@Before
	public void setUp() {
		Singletons.reset();
		Application app = RuntimeEnvironment.getApplication();
		// A fresh store is bound before launch, as in MainActivityTest, because the main screen
		// starts with it.
		Singletons.bindStore(new BillingServiceStandIn());
		activity = Robolectric.buildActivity(MainActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
		// Lets the fragment transaction from the menu action run; without it the lookup below
		// finds the previous fragment.
		idle();
		fragment = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	private static void idle() {
		// Unlike a plain idle, this moves the clock forward 100 ms and runs the tasks that fall
		// due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private View row(String key) {
		RecyclerView list = fragment.getListView();
		// The preference list's adapter maps a preference key to its adapter position.
		int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
		// Scrolls first, because findViewHolderForAdapterPosition returns null for rows that are
		// not bound.
		list.scrollToPosition(position);
		idle();
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private String summary(String key) {
		// android.R.id.summary is the standard summary view in a preference row.
		return ((TextView) row(key).findViewById(android.R.id.summary)).getText().toString();
	}

	private AlertDialog tap(String key) {
		row(key).performClick();
		idle();
		// The dialog opened by the tap is the latest one Robolectric has seen.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void choose(String key, int item) {
		// Item indexes start at 0: units item 1 is Imperial, get_ready_time item 2 is 15 seconds,
		// coach_type item 1 is Beeps.
		shadowOf(tap(key).getListView()).performItemClick(item);
		idle();
	}

	private AlertDialog typeInto(String key, String text) {
		AlertDialog dialog = tap(key);
		((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
		return dialog;
	}

	private boolean okEnabled(AlertDialog dialog) {
		// The dialog enables or disables its OK button as the text changes, which is how
		// out-of-range values are refused.
		return dialog.getButton(Dialog.BUTTON_POSITIVE).isEnabled();
	}

	@Test
	public void settingsShowTheirValuesAndTheFitSwitchConnectsAndDisables() {
		// Default summaries on a fresh install.
		assertEquals("Metric", summary("units"));
		assertEquals("70 kg", summary("weight"));
		assertEquals("170 cm", summary("height"));
		assertEquals("Voice", summary("coach_type"));
		assertEquals("10 seconds", summary("get_ready_time"));

		// Switching to imperial only changes the units shown: the stored 70 and 170 stay as they
		// are.
		choose("units", 1);
		assertEquals("Imperial", summary("units"));
		assertEquals("70 lb", summary("weight"));
		assertEquals("170 in", summary("height"));

		AlertDialog dialog = typeInto("weight", "154");
		dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("154 lb", summary("weight"));

		// Clears the log so get(0) below is the first message written after the tap.
		ShadowLog.clear();
		row("google_fit").performClick();
		idle();
		// The first tap on the switch connects to Google Fit, which logs onConnected with
		// disable:false.
		assertTrue(ShadowLog.getLogsForTag("GoogleFitHelper").get(0).msg.contains("onConnected disable:false"));
		row("google_fit").performClick();
		idle();
		// A second tap turns it off, logged as disableFit under the Fitness tag.
		assertEquals("disableFit", ShadowLog.getLogsForTag("Fitness").get(0).msg);
	}

	@Test
	public void numericDialogAcceptsOnlyValuesInItsRange() {
		// Height accepts 20 to 300 inclusive: 19.9 and 300.5 disable OK, while 20, 300 and an
		// empty field leave it enabled.
		AlertDialog dialog = typeInto("height", "19.9");
		assertFalse(okEnabled(dialog));
		for (String inRange : new String[]{"20", "300", ""}) {
			((EditText) dialog.findViewById(android.R.id.edit)).setText(inRange);
			assertTrue(inRange, okEnabled(dialog));
		}
		((EditText) dialog.findViewById(android.R.id.edit)).setText("300.5");
		assertFalse(okEnabled(dialog));
	}

	@Test
	public void getReadyTimeAndGuidesTypeChangeTheNextWorkout() {
		// Sets 15 seconds to get ready and beep guides before any workout starts.
		choose("get_ready_time", 2);
		choose("coach_type", 1);
		assertEquals("15 seconds", summary("get_ready_time"));
		assertEquals("Beeps", summary("coach_type"));

		// Every media source reports a 1000 ms duration, so the workout's video player can
		// prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		TimePickerActivity picker = TimePickerScreenTest.openPicker(R.string.full_body_rolling);
		// An angle of 6 degrees is one sixtieth of the dial, that is 1 minute.
		TimePickerScreenTest.pick(picker.findViewById(R.id.duration_picker), 6);
		picker.findViewById(R.id.btn_start).performClick();
		WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Reports a successful engine start, so any speech would be recorded in the shadow.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		TextView state = workout.findViewById(R.id.workout_state);
		// The timer begins at the new 15 s get-ready time, not the default 10 s.
		assertEquals("0:15", ((TextView) workout.findViewById(R.id.time)).getText().toString());
		// At 13.9 s the 15 s countdown is still running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(13_900));
		assertEquals("Get ready", state.getText().toString());
		// 1.5 s later, past the 15 s, the state shows the hint for the two-sided exercise.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500));
		assertEquals("Change sides halfway", state.getText().toString());
		// beeps instead of the voice
		assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());
	}
}
