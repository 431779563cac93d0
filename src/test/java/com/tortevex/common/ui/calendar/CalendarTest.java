/*
 * Exercises the calendar screen of MainActivity under Robolectric. Workouts reach the
 * workout_records table either through CongratulationActivity or by direct inserts. The calendar
 * is then opened from the navigation drawer. Child 0 of its RecyclerView holds the month view, and
 * each later child is one workout of the selected day, so every expected row count includes that
 * month row. Dots under a day are counted by letting the label's DotSpans draw onto a recording
 * canvas. Removals go through a confirmation dialog and are checked against both the list and the
 * table's row count.
 */
package com.tortevex.common.ui.calendar;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.nexample.martinmazanec.foamrollercoachapp.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.tortevex.Singletons;
import com.tortevex.common.database.AppDatabase;
import com.tortevex.common.ui.sets.MainActivity;
import com.tortevex.common.ui.workout.CongratulationActivity;
import com.tortevex.exercises.ExerciseSetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static android.text.format.DateUtils.DAY_IN_MILLIS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp") // the month and a day's workouts fit on one screen
public class CalendarTest {
	private Context ctx;
	/**
	 * The same database the screens read and write; tests insert rows into workout_records and
	 * count them here.
	 */
	private AppDatabase db;

	@Before
	public void setUp() {
		// Runs before the database is fetched, so getInstance is only asked after the reset.
		Singletons.reset();
		ctx = RuntimeEnvironment.getApplication();
		db = AppDatabase.getInstance(ctx);
		// the congratulations screen asks this machine, not the site, for its other-apps list
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("site_url", "http://127.0.0.1:9").apply();
	}

	/**
	 * Polls up to 500 times, draining the main looper and then sleeping 10 ms each time, which
	 * gives work on other threads about five seconds to post its results back. If the condition is
	 * still false after that, the final assertTrue fails the test.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/** A record as the congratulations screen writes it; a custom workout has a title, no titleRes. */
	private void record(long datetime, String titleRes, String title, int minutes) {
		ContentValues values = new ContentValues();
		values.put("datetime", datetime);
		values.put("titleRes", titleRes);
		values.put("title", title);
		values.put("imageRes", "wsetimg_full_body");
		values.put("duration", minutes);
		values.put("calories", minutes * 7);
		db.getWritableDatabase().insert("workout_records", null, values);
	}

	/**
	 * Serves finishWorkout as its completion signal and lets tests check that a deletion really
	 * reached the table.
	 */
	private long records() {
		return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "workout_records");
	}

	/**
	 * Starts MainActivity from the package's launch intent and opens the drawer without animation
	 * before firing the calendar item. It then waits until the list has exactly rows children: the
	 * month view plus one child per workout of the selected day.
	 */
	private RecyclerView openCalendar(final int rows) throws InterruptedException {
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_calendar, 0);
		// Runs the navigation the menu action posted, so the title check below sees the calendar
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ctx.getString(R.string.nav_calendar), activity.getTitle());
		final RecyclerView list = activity.findViewById(R.id.recycler_view);
		// The adapter is filled once the records are loaded, so rows are read only after the exact
		// count is reached.
		await(() -> list.getAdapter() != null && list.getChildCount() == rows);
		return list;
	}

	/**
	 * Row is a child index among laid-out views, not an adapter position; index 0 is the month
	 * view.
	 */
	private static String text(RecyclerView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** The visible day cell of the month on screen. */
	private static View day(View view, CalendarDay day) throws Exception {
		// Only visible cells match, so a hidden cell carrying the same date is passed over.
		if (view instanceof CheckedTextView && view.getVisibility() == View.VISIBLE) {
			java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
			// getMethod finds only public methods, but invoking one still needs setAccessible when
			// the cell's own class is not public.
			getDate.setAccessible(true);
			if (day.equals(getDate.invoke(view)))
				return view;
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = day(((ViewGroup) view).getChildAt(i), day);
				if (found != null)
					return found;
			}
		// Null when no visible cell has the date; callers cast and use the result, so a missing
		// day fails the test with an exception.
		return null;
	}

	/** The dots drawn under a day, counted by their centres. */
	private static int dots(RecyclerView list, CalendarDay date) throws Exception {
		CharSequence label = ((TextView) day(list.getChildAt(0), date)).getText();
		final Set<Float> centres = new HashSet<>();
		// Records only the x centre of each circle, so dots side by side are told apart and a
		// repeated centre counts once.
		Canvas canvas = new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				centres.add(cx);
			}
		};
		// A plain label without spans counts as zero dots; each span draws as if the line ran from
		// 0 to 100 wide and 0 to 20 high.
		if (label instanceof Spanned)
			for (DotSpan span : ((Spanned) label).getSpans(0, label.length(), DotSpan.class))
				span.drawBackground(canvas, new Paint(), 0, 100, 0, 10, 20, label, 0, label.length(), 0);
		return centres.size();
	}

	/**
	 * Clicks the row's remove button, idles so the confirmation dialog is shown, then presses
	 * BUTTON_POSITIVE or BUTTON_NEGATIVE. It does not wait for any deletion; callers await that
	 * themselves.
	 */
	private void remove(RecyclerView list, int row, int button) {
		list.getChildAt(row).findViewById(R.id.remove).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
	}

	/** Finishes a workout of the set the way the workout screen does: the congratulations screen records it. */
	private String finishWorkout(int set, int minutes, final long recordsAfter) throws InterruptedException {
		// The set index picks from the provider's list, and recordsAfter is the cumulative table
		// count expected once this workout is written, so successive calls pass 1, 2, 3. The
		// returned calories text is what the calendar row must later show.
		Intent intent = new Intent(ctx, CongratulationActivity.class);
		intent.putExtra("exercise_set", ExerciseSetProvider.getInstance(ctx).getSets().get(set));
		intent.putExtra("duration", minutes);
		Activity congrats = Robolectric.buildActivity(CongratulationActivity.class, intent).setup().get();
		await(() -> records() == recordsAfter);
		return ((TextView) congrats.findViewById(R.id.calories)).getText().toString();
	}

	@Test
	public void calendarShowsDotsListsTheSelectedDayAndRemovesAWorkout() throws Exception {
		CalendarDay today = CalendarDay.today();
		String calories = finishWorkout(0, 5, 1);
		finishWorkout(0, 5, 2);
		finishWorkout(3, 12, 3);
		// the last one moved to another day of the month on screen
		long otherTime = System.currentTimeMillis() + (today.getDay() > 1 ? -DAY_IN_MILLIS : DAY_IN_MILLIS);
		// On any day but the 1st this steps one day back, otherwise one forward: on the 15th the
		// other day is the 14th, on the 1st it is the 2nd.
		CalendarDay other = CalendarDay.from(new java.util.Date(otherTime));
		// Targets the third workout written by its _id, relying on it being 3.
		db.getWritableDatabase().execSQL("UPDATE workout_records SET datetime = ? WHERE _id = 3", new Object[]{otherTime});

		// Three rows: the month view plus today's two five-minute workouts; the third workout now
		// sits on the other day.
		RecyclerView list = openCalendar(3);
		// One dot per workout of the day: two for today, one for the moved workout.
		assertEquals(2, dots(list, today));
		assertEquals(1, dots(list, other));
		assertEquals("Full body rolling", text(list, 1, R.id.title));
		assertEquals("5 min", text(list, 1, R.id.duration));
		// The calendar row must show the same calories text the congratulations screen displayed.
		assertEquals(calories, text(list, 1, R.id.calories));
		// Only the shape of a clock time is checked, since the hour depends on when the test runs.
		assertTrue(text(list, 1, R.id.time).matches(".*\\d:\\d\\d.*"));

		day(list.getChildAt(0), other).performClick();
		// Selecting the other day leaves the month view plus its single workout, the one from set
		// 3.
		await(() -> list.getChildCount() == 2 && text(list, 1, R.id.title).equals("Core strength"));

		remove(list, 1, DialogInterface.BUTTON_POSITIVE);
		await(() -> list.getChildCount() == 1);
		assertEquals(2, records());
		// Deleting the only workout of the other day clears its dot while today's two stay.
		assertEquals(0, dots(list, other));
		assertEquals(2, dots(list, today));
	}

	@Test
	public void aDayListsTheWorkoutsFromItsMidnightToTheNext() throws Exception {
		CalendarDay today = CalendarDay.today();
		long midnight = today.getDate().getTime();
		// The four records sit one millisecond before today's midnight, exactly at it, one
		// millisecond before the next midnight, and exactly at the next. Only the middle two
		// belong to today, so a day covers midnight inclusive up to the next midnight exclusive.
		// The third record has an empty titleRes and its own title, as a custom workout does.
		record(midnight - 1, "neck_release", null, 1);
		record(midnight, "legs_rolling", null, 2);
		record(midnight + DAY_IN_MILLIS - 1, "", "My routine", 3);
		record(midnight + DAY_IN_MILLIS, "core_strength", null, 4);

		RecyclerView list = openCalendar(3);
		assertEquals("Legs rolling", text(list, 1, R.id.title));
		assertEquals("My routine", text(list, 2, R.id.title));
		// The neighbouring records add no dots to today.
		assertEquals(2, dots(list, today));
	}

	@Test
	public void removalAsksFirstAndDeletesTheTappedWorkout() throws Exception {
		record(System.currentTimeMillis(), "legs_rolling", null, 2);
		record(System.currentTimeMillis(), "back_rolling", null, 3);
		RecyclerView list = openCalendar(3);

		// Cancelling on the second workout leaves both records and all three rows in place.
		remove(list, 2, DialogInterface.BUTTON_NEGATIVE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, records());
		assertEquals(3, list.getChildCount());

		// Confirming now deletes the back_rolling workout in row 2, leaving legs_rolling as the
		// only row.
		remove(list, 2, DialogInterface.BUTTON_POSITIVE);
		await(() -> list.getChildCount() == 2);
		assertEquals("Legs rolling", text(list, 1, R.id.title));
		// With a single row left, this query shows which of the two records survived.
		assertEquals("legs_rolling", DatabaseUtils.stringForQuery(db.getReadableDatabase(),
				"SELECT titleRes FROM workout_records", null));
		assertEquals(1, dots(list, CalendarDay.today()));
	}
}
